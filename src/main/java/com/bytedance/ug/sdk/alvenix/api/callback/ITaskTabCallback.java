package com.bytedance.ug.sdk.alvenix.api.callback;

/**
 * The host's hook into a task tab page; a page keeps the one it is given.
 */
public interface ITaskTabCallback {
}
