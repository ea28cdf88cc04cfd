/*
 * Stand-in for the ad runtime's (com.bytedance.ies, can't be had) host-router depend: the host's page router, handed to the ad runtime at start.
 */
package com.bytedance.ies.android.base.runtime.depend;

public interface IHostRouterDepend {}
