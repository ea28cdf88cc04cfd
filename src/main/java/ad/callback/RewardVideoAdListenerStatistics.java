/*
 * Keeps exceptions thrown by a reward video load listener from reaching its caller.
 * wrapRewardListener, or createWrapper for untyped input, returns a wrapper that forwards the
 * error, load and cached callbacks. Any throwable is caught and reported under the AD module. No
 * ad is held up front; when a callback carries an ad, that ad supplies the value attached to the
 * report.
 */
package ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class RewardVideoAdListenerStatistics extends CallbackStatistics {
    public LGMediationAdService.MediationRewardVideoAdListener wrapRewardListener(LGMediationAdService.MediationRewardVideoAdListener adListener) {
        return new RewardVideoAdListenerWrapper(adListener);
    }

    @Override
    public Object createWrapper(Object mIs) {
        // The cast throws ClassCastException if the object is not a
        // MediationRewardVideoAdListener.
        return wrapRewardListener((LGMediationAdService.MediationRewardVideoAdListener) mIs);
    }

    // Forwards each callback and reports any exception it throws.
    public static class RewardVideoAdListenerWrapper implements LGMediationAdService.MediationRewardVideoAdListener {
        private LGMediationAdService.MediationRewardVideoAdListener listener;

        public RewardVideoAdListenerWrapper(LGMediationAdService.MediationRewardVideoAdListener listener) {
            this.listener = listener;
        }

        /**
         * All reports from this wrapper go through here with the AD module. The caller supplies
         * preEcpm, so each callback passes whatever value it has available.
         */
        private void reportError(Throwable throwable, String eventName, String preEcpm) {
            CallbackStatisticsManager.sendEvent(throwable, eventName, CallbackStatisticsManager.Module.AD, preEcpm);
        }

        @Override
        public void onError(int code, String msg) {
            try {
                listener.onError(code, msg);
            } catch (Throwable throwable) {
                // An error callback carries no ad, so an empty string is sent in place of a
                // preEcpm value.
                reportError(throwable, "MediationRewardVideoAdListener#onError", "");
            }
        }

        @Override
        public void onRewardVideoAdLoad(LGMediationAdRewardVideoAd rewardVideoAdLoad) {
            try {
                listener.onRewardVideoAdLoad(rewardVideoAdLoad);
            } catch (Throwable throwable) {
                // The loaded ad passed to the callback supplies preEcpm. It is read only after the
                // listener has thrown, and it is not null-checked.
                reportError(throwable, "MediationRewardVideoAdListener#onRewardVideoAdLoad", rewardVideoAdLoad.getPreEcpm());
            }
        }

        @Override
        public void onRewardVideoCached(LGMediationAdRewardVideoAd rewardVideoAdCached) {
            try {
                listener.onRewardVideoCached(rewardVideoAdCached);
            } catch (Throwable throwable) {
                reportError(throwable, "MediationRewardVideoAdListener#onRewardVideoCached", rewardVideoAdCached.getPreEcpm());
            }
        }
    }
}
