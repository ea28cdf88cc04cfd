/*
 * Stand-in for the Kuaishou ad SDK's (com.kwad.sdk) KsLoadManager: loads ads for a scene. Each load
 * answers on the main thread: an error before KsAdSDK.init or for placement id 0, else the ads (one, or
 * the scene's count for feed ads).
 */
package com.kwad.sdk.api;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class KsLoadManager {
    public static final int ERROR_NOT_INIT = 40001;
    public static final int ERROR_NO_POS_ID = 40002;

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    KsLoadManager() {
    }

    private static String error(KsScene scene) {
        if (!KsAdSDK.isInitialized()) {
            return "KsAdSDK not initialized";
        }
        if (scene == null || scene.posId == 0) {
            return "no placement id";
        }
        return null;
    }

    private static int errorCode(KsScene scene) {
        return KsAdSDK.isInitialized() ? ERROR_NO_POS_ID : ERROR_NOT_INIT;
    }

    public void loadRewardVideoAd(final KsScene scene, final RewardVideoAdListener listener) {
        final String error = error(scene);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(errorCode(scene), error);
                    return;
                }
                List<KsRewardVideoAd> ads = Collections.singletonList(new KsRewardVideoAd(scene.posId));
                listener.onRewardVideoResult(ads);
                listener.onRewardVideoAdLoad(ads);
            }
        });
    }

    public void loadFullScreenVideoAd(final KsScene scene, final FullScreenVideoAdListener listener) {
        final String error = error(scene);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(errorCode(scene), error);
                    return;
                }
                List<KsFullScreenVideoAd> ads = Collections.singletonList(new KsFullScreenVideoAd(scene.posId));
                listener.onFullScreenVideoResult(ads);
                listener.onFullScreenVideoAdLoad(ads);
            }
        });
    }

    public void loadInterstitialAd(final KsScene scene, final InterstitialAdListener listener) {
        final String error = error(scene);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(errorCode(scene), error);
                    return;
                }
                listener.onRequestResult(1);
                listener.onInterstitialAdLoad(Collections.singletonList(new KsInterstitialAd(scene.posId)));
            }
        });
    }

    public void loadConfigFeedAd(final KsScene scene, final FeedAdListener listener) {
        final String error = error(scene);
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (error != null) {
                    listener.onError(errorCode(scene), error);
                    return;
                }
                List<KsFeedAd> ads = new ArrayList<>();
                for (int i = 0; i < Math.max(1, scene.adNum); i++) {
                    ads.add(new KsFeedAd(scene.posId));
                }
                listener.onFeedAdLoad(ads);
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String msg);

        void onRewardVideoResult(List<KsRewardVideoAd> ads);

        void onRewardVideoAdLoad(List<KsRewardVideoAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String msg);

        void onFullScreenVideoResult(List<KsFullScreenVideoAd> ads);

        void onFullScreenVideoAdLoad(List<KsFullScreenVideoAd> ads);
    }

    public interface InterstitialAdListener {
        void onError(int code, String msg);

        void onRequestResult(int adNumber);

        void onInterstitialAdLoad(List<KsInterstitialAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String msg);

        void onFeedAdLoad(List<KsFeedAd> ads);
    }
}
