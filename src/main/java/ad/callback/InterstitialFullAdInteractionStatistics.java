/*
 * Wraps an interstitial full-screen ad's interaction callback so that a Throwable raised by any of
 * the host's seven handlers is caught, reported via CallbackStatisticsManager under Module.AD, and
 * then dropped. The proxy is built with the ad and hands it to every wrapper made by wrapCallback
 * or createWrapper. Every handler sends its failures through a single reportError helper. That
 * helper sends the handler's label together with the ad's getPreEcpm value, or an empty string
 * when the ad is null.
 */
package ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class InterstitialFullAdInteractionStatistics extends CallbackStatistics {

    /**
     * Set once in the constructor and shared by reference with each wrapper.
     */
    private LGMediationAdBaseAd ad;

    public InterstitialFullAdInteractionStatistics(LGMediationAdBaseAd ad) {
        this.ad = ad;
    }

    public LGMediationAdInterstitialFullAd.InteractionCallback wrapCallback(LGMediationAdInterstitialFullAd.InteractionCallback callback) {
        return new InterstitialFullAdInteractionCallback(callback, ad);
    }

    @Override public Object createWrapper(Object callback) {
        // Requires an interstitial InteractionCallback, and any other object fails the cast with
        // ClassCastException.
        return wrapCallback((LGMediationAdInterstitialFullAd.InteractionCallback) callback);
    }

    public static class InterstitialFullAdInteractionCallback implements LGMediationAdInterstitialFullAd.InteractionCallback {

        private LGMediationAdInterstitialFullAd.InteractionCallback callback;
        private LGMediationAdBaseAd ad;

        /**
         * Public constructor, so the wrapper can also be made without the outer class, possibly
         * with a null ad, which reportError handles.
         */
        public InterstitialFullAdInteractionCallback(LGMediationAdInterstitialFullAd.InteractionCallback callback, LGMediationAdBaseAd ad) {
            this.callback = callback;
            this.ad = ad;
        }

        private void reportError(Throwable e, String methodName) {
            CallbackStatisticsManager.sendEvent(e, methodName, CallbackStatisticsManager.Module.AD, ad != null ? ad.getPreEcpm() : "");
        }

        @Override
        public void onInterstitialFullClick() {
            try {
                callback.onInterstitialFullClick();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdInterstitialFullAd#InteractionCallback#onInterstitialFullClick");
            }
        }

        @Override
        public void onInterstitialFullClosed() {
            try {
                callback.onInterstitialFullClosed();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdInterstitialFullAd#InteractionCallback#onInterstitialFullClosed");
            }
        }

        @Override
        public void onInterstitialFullShow(String platform) {
            try {
                // The platform string reaches the host unchanged.
                callback.onInterstitialFullShow(platform);
            } catch (Throwable e) {
                reportError(e, "LGMediationAdInterstitialFullAd#onInterstitialFullShow#onInterstitialFullShow");
            }
        }

        @Override
        public void onInterstitialFullShowFail(int code, String message) {
            try {
                // Code and message are forwarded as received, and the wrapper adds no checks of
                // its own.
                callback.onInterstitialFullShowFail(code, message);
            } catch (Throwable e) {
                reportError(e, "LGMediationAdInterstitialFullAd#InteractionCallback#onInterstitialFullShowFail");
            }
        }

        @Override
        public void onSkippedVideo() {
            try {
                callback.onSkippedVideo();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdInterstitialFullAd#InteractionCallback#onSkippedVideo");
            }
        }

        @Override
        public void onVideoComplete() {
            try {
                callback.onVideoComplete();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdInterstitialFullAd#InteractionCallback#onVideoComplete");
            }
        }

        @Override
        public void onVideoError() {
            try {
                callback.onVideoError();
            } catch (Throwable throwable) {
                // The caught Throwable is not rethrown, so the caller carries on as if
                // onVideoError had returned normally.
                reportError(throwable, "LGMediationAdInterstitialFullAd#InteractionCallback#onVideoError");
            }
        }
    }

}
