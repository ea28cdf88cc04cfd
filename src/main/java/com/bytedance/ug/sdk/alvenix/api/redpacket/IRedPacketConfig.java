package com.bytedance.ug.sdk.alvenix.api.redpacket;

/**
 * The host's settings for the new-user red packet.
 */
public interface IRedPacketConfig {

    /**
     * Whether the red packet shows by itself once the SDK is up.
     */
    boolean autoShowRedPacket();
}
