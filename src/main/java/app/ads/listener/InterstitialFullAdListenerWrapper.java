/*
 * Wraps an interstitial-full load listener. Each callback is passed to the caller's listener
 * first, when one is set, and then reported through AdReporter with the slot's code id and the
 * type tag "interstitialfull".
 */
package app.ads.listener;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

public class InterstitialFullAdListenerWrapper implements LGMediationAdService.MediationInterstitialFullAdListener{

    private String codeId;
    private LGMediationAdService.MediationInterstitialFullAdListener listener;

    /**
     * listener may be null. In that case each callback only sends the report.
     */
    public InterstitialFullAdListenerWrapper(String codeId, LGMediationAdService.MediationInterstitialFullAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd lgMediationAdInterstitialFullAd) {
        if(listener != null)
            listener.onInterstitialFullCached(lgMediationAdInterstitialFullAd);
        // Cache completion gets its own report, separate from the load report below.
        AdReporter.reportLoadCached(codeId, "interstitialfull");
    }

    @Override
    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd lgMediationAdInterstitialFullAd) {
        if(listener != null)
            listener.onInterstitialFullAdLoad(lgMediationAdInterstitialFullAd);
        AdReporter.reportLoad(codeId, "interstitialfull");
    }

    @Override
    public void onError(int code, String message) {
        if(listener != null)
            listener.onError(code,message);
        // The int error code is reported as its decimal string, so 40001 becomes "40001".
        AdReporter.reportLoadFailed(codeId, "interstitialfull", String.valueOf(code), message);
    }
}
