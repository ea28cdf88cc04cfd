/*
 * Stand-in for the ad runtime's (com.bytedance.ies, can't be had) host-context depend: the host app's identity, handed to the ad runtime at start.
 */
package com.bytedance.ies.android.base.runtime.depend;

public interface IHostContextDepend {}
