/*
 * Stand-in for the ad runtime's (com.bytedance.ies, can't be had) third-party tracker depend: the host's third-party ad tracking, handed to the ad runtime at start.
 */
package com.bytedance.ies.android.base.runtime.depend;

public interface IAdThirdTrackerDepend {}
