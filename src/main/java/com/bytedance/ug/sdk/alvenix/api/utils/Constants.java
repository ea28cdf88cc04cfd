package com.bytedance.ug.sdk.alvenix.api.utils;

public class Constants {

    /**
     * Referer sent with an http(s) page load that has none of its own: the reward SDK's page host.
     */
    public static final String http_refer = "https://reward-api.example/";
}
