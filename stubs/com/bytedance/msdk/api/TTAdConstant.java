/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) TTAdConstant: the keys and scene names that
 * a full-screen or reward show may carry as extra data.
 */
package com.bytedance.msdk.api;

public class TTAdConstant {

    /** Keys of the extra data handed to a show. */
    public enum GroMoreExtraKey {
        RIT_SCENES,
        CUSTOMIZE_RIT_SCENES
    }

    /** The scene an ad is shown in; a caller that has its own names passes CUSTOMIZE_SCENES and a text. */
    public enum GroMoreRitScenes {
        CUSTOMIZE_SCENES
    }
}
