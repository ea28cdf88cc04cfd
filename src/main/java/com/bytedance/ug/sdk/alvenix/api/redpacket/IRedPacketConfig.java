package com.bytedance.ug.sdk.alvenix.api.redpacket;

/**
 * The host's settings for the new-user red packet; it also hears the events of the red packet that
 * shows by itself.
 */
public interface IRedPacketConfig extends IRedCallback {

    /**
     * Whether the red packet shows by itself once the SDK is up.
     */
    boolean autoShowRedPacket();
}
