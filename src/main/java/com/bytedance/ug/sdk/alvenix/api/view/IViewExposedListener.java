package com.bytedance.ug.sdk.alvenix.api.view;

/**
 * Told once the page the SDK opened is showing.
 */
public interface IViewExposedListener {

    void onExpose(IExposeView exposeView);
}
