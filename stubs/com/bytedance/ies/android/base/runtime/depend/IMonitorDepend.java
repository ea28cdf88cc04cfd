/*
 * Stand-in for the ad runtime's (com.bytedance.ies, can't be had) monitor depend: the host's monitoring hook, handed to the ad runtime at start.
 */
package com.bytedance.ies.android.base.runtime.depend;

public interface IMonitorDepend {}
