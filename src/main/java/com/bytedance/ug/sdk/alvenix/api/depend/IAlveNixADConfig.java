package com.bytedance.ug.sdk.alvenix.api.depend;

import android.app.Activity;
import android.content.Context;
import com.bytedance.ug.sdk.alvenix.api.callback.IBannerAdCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.INativeExpressAdCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IRewardVideoAdCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.IScreenAdCallback;
import com.bytedance.ug.sdk.alvenix.api.callback.ISplashAdLoadCallback;
import org.json.JSONObject;

/**
 * The host's ads: reward videos, native (express), banner, interstitial (screen) and splash ads.
 */
public interface IAlveNixADConfig {

    void loadExcitingVideoAd(Context context, String adRit, IRewardVideoAdCallback callback);

    void startExcitingVideoAdV2(Context context, String adRit, JSONObject adExtra, IRewardVideoAdCallback callback);

    boolean useMediation();

    void loadNativeExpressAd(Activity activity, String rit, int width, int height);

    void startNativeExpressAd(Activity activity, String rit, int width, int height, INativeExpressAdCallback callback);

    void loadBannerAd(Activity activity, String adRit, IBannerAdCallback callback);

    void startBannerAd(Activity activity, String adRit, IBannerAdCallback callback);

    void loadScreenAd(Activity activity, String adRit, IScreenAdCallback callback);

    void startScreenAd(Activity activity, String adRit, IScreenAdCallback callback);

    void loadSplashAd(Activity activity, String rit, long timeout, int width, int height, ISplashAdLoadCallback callback);
}
