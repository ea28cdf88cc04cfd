/*
 * Forwards banner load results to an optional caller listener, then reports load success or load
 * failure against the code ID under the banner type. Reports are sent even when the listener is
 * null. Because the report comes after the listener returns, an exception thrown by the listener
 * skips the report.
 */
package app.ads.listener;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

/**
 * banner代理侦听器
 */
public class BannerAdListenerProxy implements LGMediationAdService.MediationBannerAdListener {
    private String codeId;
    private LGMediationAdService.MediationBannerAdListener listener;

    /**
     * 创建
     *
     * @param codeId   代码id
     * @param listener 侦听器
     */
    public BannerAdListenerProxy(String codeId, LGMediationAdService.MediationBannerAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd banner) {
        if (listener != null) {
            listener.onBannerAdLoad(banner);
        }
        AdReporter.reportLoadSuccess(codeId, AdReporter.TYPE_BANNER);
    }

    @Override
    public void onError(int code, String message) {
        if (listener != null) {
            listener.onError(code, message);
        }
        // The numeric error code is sent as its decimal string.
        AdReporter.reportLoadFailed(codeId, AdReporter.TYPE_BANNER, String.valueOf(code), message);
    }
}
