/*
 * Stand-in for the ad runtime's (com.bytedance.ies, can't be had) user depend: the host's signed-in user, handed to the ad runtime at start.
 */
package com.bytedance.ies.android.base.runtime.depend;

public interface IUserDepend {}
