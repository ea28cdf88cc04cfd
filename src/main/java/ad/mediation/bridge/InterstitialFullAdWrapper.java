/*
 * Decorates a mediation interstitial ad with event reporting. Showing it reports a show event,
 * adds a repeat event when shows come less than a second apart, and then displays the ad only once
 * ActivityRunner.requestLocationPermission runs the given Runnable. Interaction callbacks are
 * wrapped twice: first by the statistics wrapper, then by InteractionCallbackProxy, which forwards
 * each event inward before reporting it against the code ID. The other interface methods delegate
 * to the wrapped ad and return null, an empty string or false when it is null.
 */
package ad.mediation.bridge;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

import ad.callback.InterstitialFullAdInteractionStatistics;
import ad.permission.ActivityRunner;
import app.ads.listener.AdReporter;
import app.ads.slot.AdLogger;

/**
 * 插屏广告接口包装
 */

public class InterstitialFullAdWrapper implements LGMediationAdInterstitialFullAd {
    private String codeId;
    private LGMediationAdInterstitialFullAd ad;
    /**
     * Time of the last show that was not judged too frequent; starting at 0 lets the first show
     * always pass.
     */
    private long lastShowTime = 0;
    private static final int MIN_INTERVAL_MS = 1000; // 最小间隔1秒

    public InterstitialFullAdWrapper(String codeId, LGMediationAdInterstitialFullAd ad) {
        this.codeId = codeId;
        this.ad = ad;
    }

    public static LGMediationAdInterstitialFullAd getAd(InterstitialFullAdWrapper wrapper) {
        return wrapper.ad;
    }

    /**
     * 检查展示频率是否过高
     */
    private boolean isTooFrequent() {
        long now = System.currentTimeMillis();
        // Example: shows at 10,000 ms and 10,400 ms differ by 400 < 1000, so the second is too
        // frequent and lastShowTime stays 10,000; a third at 11,100 passes (1,100 ≥ 1000) and
        // becomes the new reference. Rejected calls never move the window forward.
        if (now - lastShowTime < MIN_INTERVAL_MS) {
            return true; // 太频繁
        }
        lastShowTime = now;
        return false;
    }

    @Override
    public void destroy() {
        if (ad == null) {
            return;
        }
        ad.destroy();
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        if (ad == null) {
            return null;
        }
        return ad.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        if (ad == null) {
            return "";
        }
        return ad.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        if (ad == null) {
            return false;
        }
        return ad.isReady();
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        if (ad == null) {
            return;
        }
        if (callback == null) {
            return;
        }
        // The statistics wrapper sits inside the proxy, and the proxy calls its inner callback
        // before reporting, so statistics see each event before AdReporter does; the cast fails
        // with ClassCastException if wrapper() returns another type.
        callback = (InteractionCallback) new InterstitialFullAdInteractionStatistics(ad).wrapper(callback);
        ad.setInteractionCallback(new InteractionCallbackProxy(codeId, callback));
    }

    @Override
    public void showInterstitialFullAd(Activity activity) {
        // The show and any repeat event are reported before the null check, so a wrapper without
        // an ad still counts a show attempt; a too-frequent show is reported but not blocked.
        AdReporter.reportShow(codeId, "interstitialfull");
        // 检测频率是否过高
        if (isTooFrequent()) {
            AdReporter.reportShowRepeatEvent(codeId, "interstitialfull");
        }

        if (ad == null) {
            return;
        }
        AdLogger.log("showInterstitialFullAd");

        // Display happens only inside this Runnable, so when and whether the ad appears depends on
        // ActivityRunner running it.
        ActivityRunner.requestLocationPermission(activity, new Runnable() {
            @Override
            public void run() {
                InterstitialFullAdWrapper.getAd(InterstitialFullAdWrapper.this).showInterstitialFullAd(activity);
            }
        });
    }

    /**
     * Each method calls the wrapped callback first and then reports; the callback is non-null here
     * because setInteractionCallback returns early on null.
     */
    public static class InteractionCallbackProxy implements InteractionCallback {
        private String codeId;
        private InteractionCallback callback;

        public InteractionCallbackProxy(String codeId, InteractionCallback callback) {
            this.codeId = codeId;
            this.callback = callback;
        }

        @Override
        public void onInterstitialFullClick() {
            callback.onInterstitialFullClick();
            AdReporter.reportClick(codeId, "interstitialfull");
        }

        @Override
        public void onInterstitialFullClosed() {
            callback.onInterstitialFullClosed();
            AdReporter.reportClose(codeId, "interstitialfull");
        }

        @Override
        public void onInterstitialFullShow(String showData) {
            callback.onInterstitialFullShow(showData);
            AdReporter.reportShowSuccess(codeId, "interstitialfull");
        }

        @Override
        public void onInterstitialFullShowFail(int errorCode, String errorMsg) {
            callback.onInterstitialFullShowFail(errorCode, errorMsg);
            AdReporter.reportShowFailure(codeId, "interstitialfull", String.valueOf(errorCode), errorMsg);
        }

        @Override
        public void onSkippedVideo() {
            // Skipped video is forwarded only and produces no report.
            callback.onSkippedVideo();
        }

        @Override
        public void onVideoComplete() {
            callback.onVideoComplete();
            AdReporter.reportComplete(codeId, "interstitialfull");
        }

        @Override
        public void onVideoError() {
            callback.onVideoError();
            // The video error carries no code of its own, so it is reported as a show failure
            // using the cached-load error code and the unknown-error message.
            AdReporter.reportShowFailure(codeId, "interstitialfull", String.valueOf(AdReporter.ERROR_CODE_LOAD_CACHED), AdReporter.MSG_UNKNOWN_ERROR);
        }
    }
}
