/*
 * Shows full-screen interstitial ads: the normal ad is looked up in the AdPreloadManager cache by
 * the request's ritId and the fallback by a configured fallback ritId, and the base class loads
 * and shows whichever is usable. show hands the caller's listener straight to the ad. requestAd
 * instead shows an interstitial through AdShowLauncher, translating its callbacks into listener
 * events, and isAdReady answers readiness for any ritId with the same fallback rule.
 */
package app.ad.show;

import android.text.TextUtils;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

import sdk.game.core.module.features.ads.diy.AdShowLauncher;
import app.ad.diy.shower.AbsInterstitialShower;
import app.ad.model.AdData;
import app.ad.model.AdRequest;
import ad.base.InterstitialAd;
import ad.preload.AdPreloadManager;
import app.ad.callback.InterstitialFullAdListener;
import ad.util.AdLog;

public class InterstitialFullAdShowStrategy extends AdShowBase<InterstitialAd, LGOptMediationAdRequestInterstitialFull, InterstitialFullAdListener> {

    public InterstitialFullAdShowStrategy(LGOptMediationAdRequestInterstitialFull request) {
        super(request);
    }

    @Override
    public String getAdType() {
        return "interstitialfull";
    }

    @Override
    public InterstitialAd getNormalAd() {
        return fetchNormalAd();
    }

    @Override
    public InterstitialAd getFallbackAd() {
        return fetchFallbackAd();
    }

    public InterstitialAd fetchNormalAd() {
        InterstitialAd ad = AdPreloadManager.getInstance().getInterstitialFullAd(request.ritId);
        AdLog.log(request.ritId, "LGOptAdShowInterstitialFull get normal ad, " + ad);
        return ad;
    }

    @Override
    public void show(InterstitialAd ad, InterstitialFullAdListener listener) {
        AdLog.log(request.ritId, "LGOptAdShowInterstitialFull start show ad, rit = " + ad.getTag());
        // The caller's listener is passed through unwrapped, so this class keeps no record of the
        // shown ad.
        ad.show(request, listener);
    }

    @Override
    public void requestAd(LGOptMediationAdRequestInterstitialFull request, InterstitialFullAdListener listener) {
        AdShowLauncher.showInterstitialFull(request.activity, new AbsInterstitialShower.InterstitialAdCallback() {
            @Override
            public void onShowFail(AdRequest request, AdData data, int code, String msg) {
                if (listener != null) {
                    listener.onError(code, msg);
                }
            }

            // A successful show is not forwarded; the listener hears only failure, click, close
            // and skip on this path.
            @Override
            public void onShowSuccess(AdRequest request, AdData data) {

            }

            @Override
            public void onAdClick(AdRequest request, AdData data) {
                if (listener != null) {
                    listener.onClick();
                }
            }

            @Override
            public void onAdClose(AdRequest request, AdData data) {
                if (listener != null) {
                    listener.onClose();
                }
            }

            @Override
            public void onUserFeedback(AdRequest request, AdData data, String msg) {
            }

            @Override
            public void onAdSkip(AdRequest request, AdData data) {
                if (listener != null) {
                    listener.onSkip();
                }
            }
        });
    }

    // falls back to the configured fallback ad when the requested one is missing or not ready
    public boolean isAdReady(String ritId) {
        // A null or empty ritId is never ready, and the fallback is not consulted.
        if (TextUtils.isEmpty(ritId)) {
            return false;
        }
        InterstitialAd ad = AdPreloadManager.getInstance().getInterstitialFullAd(ritId);
        if (ad == null) {
            // fetchFallbackAd is called twice here, each call reading config, querying the cache
            // and writing a log line.
            if (fetchFallbackAd() != null) {
                return fetchFallbackAd().isReady();
            }
            return false;
        }
        // Example: the requested ad is cached but not ready while the fallback is cached and
        // ready, so the result is true even though ritId itself cannot show.
        if (!ad.isReady()) {
            if (fetchFallbackAd() != null) {
                return fetchFallbackAd().isReady();
            }
            return false;
        }
        return ad.isReady();
    }

    public InterstitialAd fetchFallbackAd() {
        // Fallback logs are keyed by request.ritId, not by the ritId passed to isAdReady.
        String mFallbackRitId = LGOptAdConfigManager.getInstance().getFallbackRitInterstitial();
        InterstitialAd ad = AdPreloadManager.getInstance().getInterstitialFullAd(mFallbackRitId);
        AdLog.log(request.ritId, "LGOptAdShowInterstitialFull get fallback ad, mFallbackRitId = " + mFallbackRitId + " " + ad);
        return ad;
    }

}
