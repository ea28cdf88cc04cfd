/*
 * Decorates a splash ad so each show is reported under its code ID and flagged as a repeat when it
 * comes within a second of the last accepted show. Interaction callbacks pass through a statistics
 * wrapper, and the remaining calls forward to the held ad.
 */
package ad.mediation.bridge;

import android.app.Activity;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import ad.callback.SplashInteractionStatistics;
import app.ads.listener.AdReporter;

public class SplashAdWrapper implements LGMediationAdSplashAd {
    /**
     * May be null; each method checks it and then does nothing or returns null or an empty string.
     */
    public LGMediationAdSplashAd ad;
    private String codeId;

    public SplashAdWrapper(String codeId, LGMediationAdSplashAd ad) {
        this.codeId = codeId;
        this.ad = ad;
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
    public void setInteractionCallback(LGMediationAdSplashAd.InteractionCallback callback) {
        if (ad == null) {
            return;
        }
        // A null callback is ignored, leaving any callback already set on the ad in place.
        if (callback != null) {
            LGMediationAdSplashAd.InteractionCallback wrappedCallback = (LGMediationAdSplashAd.InteractionCallback) new SplashInteractionStatistics(ad).wrapper(callback);
            ad.setInteractionCallback(wrappedCallback);
        }
    }

    private static final int INTERVAL_MS = 1000;

    private long lastShowTime = 0;

    // 检查是否展示过于频繁
    private boolean isShowTooFrequent() {
        // Example: shows at 5000 and 5600 ms differ by 600, so the second is a repeat and
        // lastShowTime stays 5000.
        if (System.currentTimeMillis() - lastShowTime < INTERVAL_MS) {
            return true;
        }
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    @Override
    public void showSplashAd(Activity activity) {
        // Reported before the null check, so a show is counted even when there is no ad.
        AdReporter.reportShow(codeId, "splash");
        if (isShowTooFrequent()) {
            AdReporter.reportShowRepeatEvent(codeId, "splash"); // 统计重复展示广告
        }
        if (ad == null) {
            return;
        }
        ad.showSplashAd(activity);
    }
}
