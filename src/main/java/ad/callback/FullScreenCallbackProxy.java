/*
 * Wraps a full-screen video ad's interaction callback so that a Throwable thrown by any of the
 * host's seven handlers is caught, reported through CallbackStatisticsManager under Module.AD, and
 * not rethrown. The proxy is constructed with the ad, and each wrapper it produces receives that
 * ad. All seven handlers route failures through one reportError helper, which labels the event
 * with the interface path and method name and tolerates a null ad.
 */
package ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class FullScreenCallbackProxy extends CallbackStatistics {

    public FullScreenCallbackProxy(LGMediationAdBaseAd ad) {
        this.ad = ad;
    }

    /**
     * Declared after the constructor, but assigned there before any wrapper can be created.
     */
    private LGMediationAdBaseAd ad;

    public LGMediationAdFullScreenVideoAd.InteractionCallback wrapCallback(LGMediationAdFullScreenVideoAd.InteractionCallback callback) {
        return new FullScreenVideoAdInteractionCallback(callback, ad);
    }

    @Override public Object createWrapper(Object callback) {
        return wrapCallback((LGMediationAdFullScreenVideoAd.InteractionCallback) callback);
    }

    /**
     * Implements every method of the interface, so a method added to InteractionCallback must be
     * added here with its own try/catch and reportError label.
     */
    public static class FullScreenVideoAdInteractionCallback implements LGMediationAdFullScreenVideoAd.InteractionCallback {
        private LGMediationAdFullScreenVideoAd.InteractionCallback callback;
        private LGMediationAdBaseAd ad;

        /**
         * Public, so the wrapper can also be built directly without the proxy, possibly with a
         * null ad.
         */
        public FullScreenVideoAdInteractionCallback(LGMediationAdFullScreenVideoAd.InteractionCallback callback, LGMediationAdBaseAd ad) {
            this.callback = callback;
            this.ad = ad;
        }

        /**
         * When ad is null the report carries an empty string instead of getPreEcpm, so a wrapper
         * built without an ad can still report.
         */
        private void reportError(Throwable e, String methodName) {
            CallbackStatisticsManager.sendEvent(e, methodName, CallbackStatisticsManager.Module.AD, ad != null ? ad.getPreEcpm() : "");
        }

        @Override
        public void onFullVideoAdClick() {
            try {
                callback.onFullVideoAdClick();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onFullVideoAdClick");
            }
        }

        @Override
        public void onFullVideoAdClosed() {
            try {
                callback.onFullVideoAdClosed();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onFullVideoAdClosed");
            }
        }

        @Override
        public void onFullVideoAdShow() {
            try {
                callback.onFullVideoAdShow();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onFullVideoAdShow");
            }
        }

        @Override
        public void onFullVideoAdShowFail(int code, String message) {
            try {
                // The code and message are passed through untouched, and the wrapper does not
                // inspect them.
                callback.onFullVideoAdShowFail(code, message);
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onFullVideoAdShowFail");
            }
        }

        @Override
        public void onSkippedVideo() {
            try {
                callback.onSkippedVideo();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onSkippedVideo");
            }
        }

        @Override
        public void onVideoComplete() {
            try {
                callback.onVideoComplete();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onVideoComplete");
            }
        }

        @Override
        public void onVideoError() {
            try {
                callback.onVideoError();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdFullScreenVideoAd#InteractionCallback#onVideoError");
            }
        }
    }

}
