/*
 * Keeps exceptions thrown by a reward video ad's interaction callback from reaching the code that
 * calls it. The ad is given to the constructor. wrapRewardCallback, or createWrapper for untyped
 * input, pairs that ad with the caller's callback in a wrapper. The wrapper forwards all eight
 * interaction events with their arguments unchanged. Any throwable is swallowed and sent through a
 * single reportError helper, tagged with the event name and the ad's getPreEcpm value when the ad
 * is present.
 */
package ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBaseAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class RewardVideoStatistics extends CallbackStatistics {
    /**
     * Shared by every wrapper this instance creates. It may be null, because reportError handles
     * that case.
     */
    private LGMediationAdBaseAd ad;

    public RewardVideoStatistics(LGMediationAdBaseAd ad) {
        this.ad = ad;
    }

    /**
     * Returns a new wrapper on each call, so wrapping the same callback twice gives two separate
     * objects.
     */
    public LGMediationAdRewardVideoAd.InteractionCallback wrapRewardCallback(LGMediationAdRewardVideoAd.InteractionCallback callback) {
        return new RewardInteractionWrapper(callback, ad);
    }


    @Override
    public Object createWrapper(Object mIs) {
        // The cast throws ClassCastException if the object is not an InteractionCallback.
        return wrapRewardCallback((LGMediationAdRewardVideoAd.InteractionCallback) mIs);
    }

    // Forwards each callback and reports any exception it throws.
    public static class RewardInteractionWrapper implements LGMediationAdRewardVideoAd.InteractionCallback {
        private LGMediationAdRewardVideoAd.InteractionCallback callback;
        private LGMediationAdBaseAd ad;

        /**
         * This constructor is public, unlike the one in the native video wrapper, so a wrapper can
         * also be built without a RewardVideoStatistics instance.
         */
        public RewardInteractionWrapper(LGMediationAdRewardVideoAd.InteractionCallback callback, LGMediationAdBaseAd ad) {
            this.callback = callback;
            this.ad = ad;
        }

        private void reportError(Throwable throwable, String methodName) {
            // A null ad is reported with an empty string instead of a preEcpm value. Every event
            // in this wrapper reaches CallbackStatisticsManager only through this method.
            CallbackStatisticsManager.sendEvent(throwable, methodName, CallbackStatisticsManager.Module.AD, ad != null ? ad.getPreEcpm() : "");
        }

        @Override
        public void onRewardClick() {
            try {
                callback.onRewardClick();
            } catch (Throwable throwable) {
                // Event names follow the pattern
                // LGMediationAdRewardVideoAd#InteractionCallback#method. A throw here is reported
                // and then dropped, so the caller returns normally.
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardClick");
            }
        }

        @Override
        public void onRewardVerify(boolean rewardVerify, float rewardAmount, String rewardName) {
            try {
                // The reward flag, amount and name are passed through unchanged but are not
                // included in the report.
                callback.onRewardVerify(rewardVerify, rewardAmount, rewardName);
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardVerify");
            }
        }

        @Override
        public void onRewardedAdClosed() {
            try {
                callback.onRewardedAdClosed();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardedAdClosed");
            }
        }

        @Override
        public void onRewardedAdShow(String impressionData) {
            try {
                // The impression data string goes only to the callback. The report carries just
                // the event name and preEcpm.
                callback.onRewardedAdShow(impressionData);
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardedAdShow");
            }
        }

        @Override
        public void onRewardedAdShowFail(int errorCode, String errorMsg) {
            try {
                callback.onRewardedAdShowFail(errorCode, errorMsg);
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onRewardedAdShowFail");
            }
        }

        @Override
        public void onSkippedVideo() {
            try {
                callback.onSkippedVideo();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onSkippedVideo");
            }
        }

        @Override
        public void onVideoComplete() {
            try {
                callback.onVideoComplete();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onVideoComplete");
            }
        }

        @Override
        public void onVideoError() {
            try {
                callback.onVideoError();
            } catch (Throwable throwable) {
                reportError(throwable, "LGMediationAdRewardVideoAd#InteractionCallback#onVideoError");
            }
        }
    }
}
