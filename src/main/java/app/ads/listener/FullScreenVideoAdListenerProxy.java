/*
 * Forwards full-screen video load, cached and error callbacks to an optional caller listener, then
 * reports each as load success, load cached or load failure under the full-screen type. Since
 * "fullScreen" matches none of AdReporter's slot checks, these events always carry ad_rit_id_type
 * 3 and no unit_ad_id. Reports are sent even without a listener.
 */
package app.ads.listener;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

/**
 * 全屏视频广告代理侦听器
 */
public class FullScreenVideoAdListenerProxy implements LGMediationAdService.MediationFullScreenVideoAdListener {
    private String codeId;
    private LGMediationAdService.MediationFullScreenVideoAdListener listener;

    public FullScreenVideoAdListenerProxy(String codeId, LGMediationAdService.MediationFullScreenVideoAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
        // The numeric error code is converted to its decimal string for the report.
        AdReporter.reportLoadFailed(codeId, AdReporter.TYPE_FULL_SCREEN, String.valueOf(code), message);
    }

    @Override
    public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) {
        if (listener != null) {
            listener.onFullVideoAdLoad(ad);
        }
        AdReporter.reportLoadSuccess(codeId, AdReporter.TYPE_FULL_SCREEN);
    }

    @Override
    public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) {
        if (listener != null) {
            listener.onFullVideoCached(ad);
        }
        AdReporter.reportLoadCached(codeId, AdReporter.TYPE_FULL_SCREEN);
    }
}
