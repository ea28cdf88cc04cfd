/*
 * Stand-in for the ad runtime's (com.bytedance.ies, can't be had) network depend: the host's network client, handed to the ad runtime at start.
 */
package com.bytedance.ies.android.base.runtime.depend;

public interface INetworkDepend {}
