/*
 * Stand-in for the content SDK's runtime settings holder (com.bytedance.sdk.dp.core.DevInfo), which
 * can't be had. DPSdk.init fills it: partner, secure key and app id from the JSON config file the host
 * names (assets/<configName>, the fields "partner", "secureKey" and "app_id"), the rest from the
 * DPSdkConfig.
 */
package com.bytedance.sdk.dp.core;

import android.content.Context;

import com.bytedance.sdk.dp.DPSdkConfig;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public final class DevInfo {
    public static volatile String sPartner = "";
    public static volatile String sSecureKey = "";
    public static volatile String sAppId = "";
    public static volatile boolean sIsDebug;
    public static volatile DPSdkConfig.ArticleDetailListTextStyle sArticleDetailListFontStyle =
            DPSdkConfig.ArticleDetailListTextStyle.FONT_NORMAL;

    private static volatile DPSdkConfig.IPrivacyController sPrivacyController;

    private static final DPSdkConfig.IPrivacyController DEFAULT_PRIVACY = new DPSdkConfig.IPrivacyController() {
    };

    private DevInfo() {
    }

    public static DPSdkConfig.IPrivacyController getPrivacyController() {
        DPSdkConfig.IPrivacyController controller = sPrivacyController;
        return controller != null ? controller : DEFAULT_PRIVACY;
    }

    public static void apply(Context context, String configName, DPSdkConfig config) {
        if (config != null) {
            sIsDebug = config.isDebug();
            sPrivacyController = config.getPrivacyController();
            if (config.getFontStyle() != null) {
                sArticleDetailListFontStyle = config.getFontStyle();
            }
        }
        JSONObject json = readConfig(context, configName);
        if (json != null) {
            sPartner = json.optString("partner", sPartner);
            sSecureKey = json.optString("secureKey", sSecureKey);
            sAppId = json.optString("app_id", sAppId);
        }
    }

    private static JSONObject readConfig(Context context, String configName) {
        if (context == null || configName == null || configName.isEmpty()) {
            return null;
        }
        try (InputStream in = context.getAssets().open(configName)) {
            byte[] data = new byte[in.available()];
            int read = in.read(data);
            return new JSONObject(new String(data, 0, Math.max(read, 0), StandardCharsets.UTF_8));
        } catch (Exception e) {
            return null;
        }
    }
}
