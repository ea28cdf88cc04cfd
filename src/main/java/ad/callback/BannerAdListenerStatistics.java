/*
 * Wraps the banner load listener so that a Throwable thrown by the host's onBannerAdLoad or
 * onError is caught and reported via CallbackStatisticsManager under Module.AD. Unlike the
 * interaction wrappers, it holds no ad of its own, and the reported value comes from the event's
 * argument.
 */
package ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

public class BannerAdListenerStatistics extends CallbackStatistics {

    public LGMediationAdService.MediationBannerAdListener wrapListener(LGMediationAdService.MediationBannerAdListener listener) {
        return new BannerAdListener(listener);
    }

    @Override public Object createWrapper(Object callback) {
        return wrapListener((LGMediationAdService.MediationBannerAdListener) callback);
    }

    public static class BannerAdListener implements LGMediationAdService.MediationBannerAdListener {
        private LGMediationAdService.MediationBannerAdListener listener;

        private BannerAdListener(LGMediationAdService.MediationBannerAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onBannerAdLoad(LGMediationAdBannerAd ad) {
            try {
                listener.onBannerAdLoad(ad);
            } catch (Throwable e) {
                // The loaded ad that was passed to the listener supplies the getPreEcpm value for
                // the report.
                CallbackStatisticsManager.sendEvent(e, "MediationBannerAdListener#onBannerAdLoad", CallbackStatisticsManager.Module.AD, ad.getPreEcpm());
            }
        }

        @Override
        public void onError(int code, String message) {
            try {
                listener.onError(code, message);
            } catch (Throwable e) {
                // No ad exists on the error path, so an empty string is sent in place of the
                // value.
                CallbackStatisticsManager.sendEvent(e, "MediationBannerAdListener#onError", CallbackStatisticsManager.Module.AD, "");
            }
        }
    }
}
