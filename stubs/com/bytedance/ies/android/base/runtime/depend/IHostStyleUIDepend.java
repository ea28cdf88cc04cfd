/*
 * Stand-in for the ad runtime's (com.bytedance.ies, can't be had) host-style UI depend: the host's toasts and dialogs, handed to the ad runtime at start.
 */
package com.bytedance.ies.android.base.runtime.depend;

public interface IHostStyleUIDepend {}
