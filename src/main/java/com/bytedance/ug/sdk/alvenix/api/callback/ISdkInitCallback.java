/*
 * Notified when SDK initialisation succeeds; it has no failure method.
 */
package com.bytedance.ug.sdk.alvenix.api.callback;

public interface ISdkInitCallback {
    // 初始化成功
    void onSuccess();
}
