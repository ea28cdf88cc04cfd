package com.bytedance.ug.sdk.alvenix.api.redpacket;

/**
 * The host's view of a red packet flow: each dialog shown, clicked, closed and dismissed, and how
 * the flow ended.
 */
public interface IRedCallback {

    void onShow(DialogType type);

    void onClick(DialogType type, String action);

    void onOpenClick();

    void onCloseClick(DialogType type);

    void onDismiss(DialogType type);

    void onEnd(EndStatus status);
}
