package com.bytedance.ug.sdk.alvenix.api.view;

/**
 * The host's own dialog for entering an invite code.
 */
public interface IInviteCodeDialog {
}
