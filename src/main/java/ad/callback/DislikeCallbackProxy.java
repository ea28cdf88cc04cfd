/*
 * Wraps a native ad's dislike callback so that a Throwable thrown from the host's onClose is
 * caught and reported through CallbackStatisticsManager. The report carries the getPreEcpm value
 * of the ad given to the constructor, and every wrapper from one DislikeCallbackProxy shares that
 * ad.
 */
package ad.callback;

import android.support.annotation.Nullable;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class DislikeCallbackProxy extends CallbackStatistics {

    private LGMediationAdBaseAd ad;

    public DislikeCallbackProxy(LGMediationAdBaseAd ad) {
        this.ad = ad;
    }

    public LGMediationAdNativeAd.DislikeCallback wrapCallback(LGMediationAdNativeAd.DislikeCallback callback) {
        return new NativeAdDislikeCallback(callback, ad);
    }

    @Override public Object createWrapper(Object callback) {
        // The Object argument must be a DislikeCallback, and any other type fails at this cast
        // with ClassCastException.
        return wrapCallback((LGMediationAdNativeAd.DislikeCallback) callback);
    }

    public static class NativeAdDislikeCallback implements LGMediationAdNativeAd.DislikeCallback {
        private LGMediationAdNativeAd.DislikeCallback callback;
        private LGMediationAdBaseAd ad;

        private NativeAdDislikeCallback(LGMediationAdNativeAd.DislikeCallback callback, LGMediationAdBaseAd ad) {
            this.callback = callback;
            this.ad = ad;
        }

        @Override
        public void onClose(int position, @Nullable String value) {
            try {
                // position and value are forwarded unchanged; value is annotated nullable and is
                // never read here.
                callback.onClose(position, value);
            } catch (Throwable e) {
                // The exception is swallowed after this report, so the caller of onClose returns
                // normally. The ad's value is read at report time, not when the wrapper was built.
                CallbackStatisticsManager.sendEvent(e, "NativeDislikeCallbackStatistics#onClose", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

    }
}
