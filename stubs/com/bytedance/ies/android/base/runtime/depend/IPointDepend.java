/*
 * Stand-in for the ad runtime's (com.bytedance.ies, can't be had) point depend: the host's event points, handed to the ad runtime at start.
 */
package com.bytedance.ies.android.base.runtime.depend;

public interface IPointDepend {}
