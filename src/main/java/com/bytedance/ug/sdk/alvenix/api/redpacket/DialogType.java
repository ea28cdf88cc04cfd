package com.bytedance.ug.sdk.alvenix.api.redpacket;

/**
 * The dialogs of the new-user red packet flow: the packet, the opened result, the result of the
 * extra ("again") reward and the withdrawal.
 */
public enum DialogType {
    RED_PACKET, RED_DONE, RED_AGAIN_RESULT, WITHDRAW
}
