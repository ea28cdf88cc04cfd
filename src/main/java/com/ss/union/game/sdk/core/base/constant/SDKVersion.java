/*
 * Fixed version identifiers for this SDK and its companion libraries, copied into event headers
 * and shown on the version debug screen.
 */
package com.ss.union.game.sdk.core.base.constant;

public class SDKVersion {

    public static final int LG_SDK_VERSION_CODE = 1021;
    public static final String LG_SDK_VERSION_NAME = "1.0.2.1";



    public static final String LG_SDK_TYPE_U_SDK = "lg_sdk";

    //mediation版本信息
    public static final String SDK_VERSION_AD_MEDIATION = "4.3.0.3";

    //pangolin版本信息
    public static final String SDK_VERSION_AD_PANGOLIN = "5.4.2.7";

    //applog版本信息
    public static final String SDK_VERSION_APPLOG = "6.15.2";
}
