package com.bytedance.ug.sdk.alvenix.api.view;

/**
 * The host's own dialog reminding of profits.
 */
public interface IProfitRemindDialog {
}
