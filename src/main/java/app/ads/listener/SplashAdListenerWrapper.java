/*
 * Wraps a splash-ad load listener. Each event goes to the caller's listener first, if there is
 * one, and is then reported through AdReporter under the slot's code id with the tag "splash".
 */
package app.ads.listener;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

public class SplashAdListenerWrapper implements LGMediationAdService.MediationSplashAdListener{

    private String codeId;
    private LGMediationAdService.MediationSplashAdListener listener;

    public SplashAdListenerWrapper(String codeId, LGMediationAdService.MediationSplashAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd lgMediationAdSplashAd) {
        if(listener != null)
            listener.onSplashAdLoad(lgMediationAdSplashAd);
        AdReporter.reportLoad(codeId, "splash");
    }

    @Override
    public void onTimeout() {
        if(listener != null)
            listener.onTimeout();
        // 超时按未知错误上报
        AdReporter.reportLoadFailed(codeId, "splash", String.valueOf(-99999), "\u672a\u77e5\u9519\u8bef");
    }

    @Override
    public void onError(int code, String message) {
        if(listener != null)
            listener.onError(code,message);
        // The int code is reported as its decimal string.
        AdReporter.reportLoadFailed(codeId, "splash", String.valueOf(code), message);
    }
}
