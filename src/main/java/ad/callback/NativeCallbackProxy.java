/*
 * Wraps a native ad's render and interaction callback so that a Throwable thrown by the host's
 * onAdClicked, onAdShow, onRenderFail or onRenderSuccess is caught and reported through
 * CallbackStatisticsManager rather than rethrown. The proxy is constructed with the ad and passes
 * it to each wrapper from wrapCallback or createWrapper. Every report sends that ad's getPreEcpm
 * value under Module.AD with a NativeInteractionCallback label.
 */
package ad.callback;

import android.view.View;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class NativeCallbackProxy extends CallbackStatistics {

    /**
     * Held by reference and shared with every wrapper this proxy creates.
     */
    private LGMediationAdBaseAd ad;

    public NativeCallbackProxy(LGMediationAdBaseAd ad) {
        this.ad = ad;
    }

    public LGMediationAdNativeAd.NativeCallback wrapCallback(LGMediationAdNativeAd.NativeCallback callback) {
        return new NativeAdInteractionCallback(callback, ad);
    }

    @Override public Object createWrapper(Object callback) {
        // The argument must be a NativeCallback, or the cast throws ClassCastException.
        return wrapCallback((LGMediationAdNativeAd.NativeCallback) callback);
    }

    public static class NativeAdInteractionCallback implements LGMediationAdNativeAd.NativeCallback {
        private LGMediationAdNativeAd.NativeCallback callback;
        private LGMediationAdBaseAd ad;

        private NativeAdInteractionCallback(LGMediationAdNativeAd.NativeCallback callback, LGMediationAdBaseAd ad) {
            this.callback = callback;
            this.ad = ad;
        }

        @Override
        public void onAdClicked() {
            try {
                callback.onAdClicked();
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(e, "NativeInteractionCallback#onAdClicked", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onAdShow() {
            try {
                callback.onAdShow();
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(e, "NativeInteractionCallback#onAdShow", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onRenderFail(View view, String msg, int code) {
            try {
                // The view, msg and code reach the host exactly as received, in the same order.
                callback.onRenderFail(view, msg, code);
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(e, "NativeInteractionCallback#onRenderFail", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onRenderSuccess(float width, float height) {
            try {
                // The width and height floats are forwarded unchanged, and the wrapper neither
                // checks nor rounds them.
                callback.onRenderSuccess(width, height);
            } catch (Throwable e) {
                CallbackStatisticsManager.sendEvent(e, "NativeInteractionCallback#onRenderSuccess", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }

        }
    }
}
