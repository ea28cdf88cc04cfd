package com.bytedance.ug.sdk.luckycat.api.pendant;

/**
 * Told when the floating pendant is tapped: whether its task is done, and the page it is on.
 */
public interface FloatViewClickListener {

    void onFloatViewClick(boolean done, String page);
}
