/*
 * Wraps the native ad load listener so that a Throwable from the host's onError or onNativeAdLoad
 * is caught and reported under Module.AD instead of propagating. A load event delivers a list of
 * ads, and a failure is reported with the first ad's getPreEcpm value.
 */
package ad.callback;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.core.base.crash.CallbackStatistics;
import com.ss.union.game.sdk.core.base.crash.CallbackStatisticsManager;

import java.util.List;

public class NativeAdListenerStatistics extends CallbackStatistics {

    public LGMediationAdService.MediationNativeAdListener wrapListener(LGMediationAdService.MediationNativeAdListener listener) {
        return new NativeAdListener(listener);
    }

    @Override public Object createWrapper(Object callback) {
        return wrapListener((LGMediationAdService.MediationNativeAdListener) callback);
    }

    public static class NativeAdListener implements LGMediationAdService.MediationNativeAdListener {
        private LGMediationAdService.MediationNativeAdListener listener;

        private NativeAdListener(LGMediationAdService.MediationNativeAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void onError(int code, String message) {
            try {
                listener.onError(code, message);
            } catch (Throwable e) {
                // No ad is available on the error path, so the value is empty.
                CallbackStatisticsManager.sendEvent(e, "MediationNativeAdListener#onError", CallbackStatisticsManager.Module.AD, "");
            }
        }

        @Override
        public void onNativeAdLoad(List<LGMediationAdNativeAd> list) {
            try {
                listener.onNativeAdLoad(list);
            } catch (Throwable e) {
                // With a null or empty list, or a null first entry, there is no ad to read a value
                // from, so the Throwable is dropped without any report. For a list of three ads,
                // only element 0's value is sent.
                if (list == null || list.isEmpty() || list.get(0) == null) {
                    return;
                }
                CallbackStatisticsManager.sendEvent(e, "MediationNativeAdListener#onNativeAdLoad", CallbackStatisticsManager.Module.AD, list.get(0).getPreEcpm());
            }
        }
    }
}
