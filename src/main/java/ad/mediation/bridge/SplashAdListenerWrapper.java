/*
 * Forwards the mediation splash callbacks to the caller's listener, giving it a SplashAdWrapper
 * with the DTO's code ID instead of the raw splash ad. Errors and timeouts are forwarded
 * unchanged, and a null listener drops every callback.
 */
package ad.mediation.bridge;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

public class SplashAdListenerWrapper implements
        LGMediationAdService.MediationSplashAdListener {

    private LGMediationAdService.MediationSplashAdListener listener;
    private SplashAdWrapper splashAd;
    private LGMediationAdSplashAdDTO dto;

    public SplashAdListenerWrapper(LGMediationAdSplashAdDTO dto, LGMediationAdService.MediationSplashAdListener listener) {
        this.dto = dto;
        this.listener = listener;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (listener == null) {
            return;
        }
        listener.onError(errorCode, errorMessage);
    }

    @Override
    public void onSplashAdLoad(LGMediationAdSplashAd lgMediationAdSplashAd) {
        if (listener == null) {
            return;
        }
        // Created on the first load only; a repeated load hands back the wrapper around the first
        // splash ad.
        if (splashAd == null) {
            splashAd = new SplashAdWrapper(dto.codeID, lgMediationAdSplashAd);
        }
        listener.onSplashAdLoad(splashAd);
    }

    @Override
    public void onTimeout() {
        if (listener == null) {
            return;
        }
        listener.onTimeout();
    }
}
