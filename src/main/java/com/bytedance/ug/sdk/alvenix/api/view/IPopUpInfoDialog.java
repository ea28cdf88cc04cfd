package com.bytedance.ug.sdk.alvenix.api.view;

/**
 * The host's own dialog for the my-tab pop-up (a red packet notice).
 */
public interface IPopUpInfoDialog {
}
