package app.sdk.content.feed.params;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;

import app.config.AppConfig;

/**
 * Fills what a host left unset in a content widget's params from the app's content settings.
 */
public final class WidgetParamsHelper {
    private WidgetParamsHelper() {
    }

    /** The card's ad code ids default to the app's draw and native ad code ids. */
    public static void applyDefaults(DPWidgetVideoCardParams params) {
        if (params == null) {
            return;
        }
        if (TextUtils.isEmpty(params.mVideoCardAdCodeId)) {
            params.mVideoCardAdCodeId = AppConfig.getInstance().getAdCodeId();
        }
        if (TextUtils.isEmpty(params.mVideoCardInnerAdCodeId)) {
            params.mVideoCardInnerAdCodeId = AppConfig.getInstance().getAdCodeId();
        }
        if (TextUtils.isEmpty(params.mVideoCardInnerNativeAdCodeId)) {
            params.mVideoCardInnerNativeAdCodeId = AppConfig.getInstance().getNativeAdCodeId();
        }
    }
}
