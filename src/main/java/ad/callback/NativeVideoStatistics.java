/*
 * Keeps exceptions thrown by a native ad's video callback from reaching the code that calls it. A
 * caller passes its callback to wrapVideoCallback, or an untyped object to createWrapper, and gets
 * back a wrapper that relays the five video events unchanged. If the wrapped callback throws, the
 * wrapper catches the throwable and sends it to CallbackStatisticsManager under the AD module.
 * Each report carries an event name and the getPreEcpm value of the ad given to the constructor.
 */
package ad.callback;

import android.support.annotation.NonNull;

import com.bytedance.msdk.api.AdError;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class NativeVideoStatistics extends CallbackStatistics {
    /**
     * Ad whose getPreEcpm value goes into every report. Each wrapper built by this instance gets
     * the same reference.
     */
    private LGMediationAdBaseAd ad;

    public NativeVideoStatistics(LGMediationAdBaseAd ad) {
        this.ad = ad;
    }

    public LGMediationAdNativeAd.VideoCallback wrapVideoCallback(LGMediationAdNativeAd.VideoCallback callback) {
        return new VideoCallbackWrapper(callback, ad);
    }

    @Override
    public Object createWrapper(Object mIs) {
        // Untyped entry point for the base class. The cast throws ClassCastException at wrap time
        // if the object is not a VideoCallback.
        return wrapVideoCallback(((LGMediationAdNativeAd.VideoCallback) mIs));
    }

    // Forwards each callback and reports any exception it throws.
    public static class VideoCallbackWrapper implements LGMediationAdNativeAd.VideoCallback {
        private LGMediationAdNativeAd.VideoCallback callback;
        private LGMediationAdBaseAd ad;

        /**
         * Private, so the only way to get a wrapper is through wrapVideoCallback. Neither argument
         * is checked here, and a null callback only fails when an event is forwarded.
         */
        private VideoCallbackWrapper(LGMediationAdNativeAd.VideoCallback callback, LGMediationAdBaseAd ad) {
            this.callback = callback;
            this.ad = ad;
        }

        @Override
        public void onVideoCompleted() {
            try {
                callback.onVideoCompleted();
            } catch (Throwable throwable) {
                // The event prefix is NativeVideoCallbackStatistics, not this class's name.
                // getPreEcpm is read only after a throw, so the report uses the ad's value at that
                // moment. The throwable is not rethrown, so the caller sees a normal return.
                CallbackStatisticsManager.sendEvent(throwable, "NativeVideoCallbackStatistics#onVideoCompleted", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onVideoError(@NonNull AdError error) {
            try {
                callback.onVideoError(error);
            } catch (Throwable throwable) {
                CallbackStatisticsManager.sendEvent(throwable, "NativeVideoCallbackStatistics#onVideoError", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onVideoPause() {
            try {
                callback.onVideoPause();
            } catch (Throwable throwable) {
                CallbackStatisticsManager.sendEvent(throwable, "NativeVideoCallbackStatistics#onVideoPause", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onVideoResume() {
            try {
                callback.onVideoResume();
            } catch (Throwable throwable) {
                CallbackStatisticsManager.sendEvent(throwable, "NativeVideoCallbackStatistics#onVideoResume", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onVideoStart() {
            try {
                callback.onVideoStart();
            } catch (Throwable throwable) {
                CallbackStatisticsManager.sendEvent(throwable, "NativeVideoCallbackStatistics#onVideoStart", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }
    }
}
