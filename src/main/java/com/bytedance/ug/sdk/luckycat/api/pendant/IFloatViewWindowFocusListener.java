package com.bytedance.ug.sdk.luckycat.api.pendant;

/**
 * Told when the floating pendant's window gains or loses focus.
 */
public interface IFloatViewWindowFocusListener {

    void onWindowFocusChanged(boolean hasFocus);
}
