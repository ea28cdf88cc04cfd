/*
 * Wraps a caller's interstitial load listener so that each loaded or cached ad reaches it as an
 * InterstitialFullAdWrapper tagged with the slot's code ID from the DTO, while errors pass
 * straight through. The wrapper is built lazily by whichever of the load or cached callbacks runs
 * first and is then reused, so both callbacks hand the caller the same wrapper object.
 */
package ad.mediation.bridge;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;

/**
 * 插屏广告代理侦听器
 */
public class InterstitialFullAdListenerProxy implements LGMediationAdService.MediationInterstitialFullAdListener {
    /**
     * When null, every callback returns at once, so no wrapper is ever built and nothing is
     * forwarded.
     */
    private LGMediationAdService.MediationInterstitialFullAdListener listener;
    /**
     * Bound to the first ad seen; a later callback carrying a different ad object still receives
     * this same wrapper around the first one.
     */
    private InterstitialFullAdWrapper fullAdWrapper;
    private LGMediationAdInterstitialFullAdDTO dto;

    public InterstitialFullAdListenerProxy(LGMediationAdInterstitialFullAdDTO dto, LGMediationAdService.MediationInterstitialFullAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onError(int code, String message) {
        if (listener == null) {
            return;
        }
        listener.onError(code, message);
    }

    @Override
    public void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad) {
        if (listener == null) {
            return;
        }
        if (fullAdWrapper == null) {
            // dto is only read here, so a null dto fails on the first successful callback rather
            // than in the constructor.
            fullAdWrapper = new InterstitialFullAdWrapper(dto.codeID, ad);
        }
        listener.onInterstitialFullAdLoad(fullAdWrapper);
    }

    @Override
    public void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad) {
        if (listener == null) {
            return;
        }
        if (fullAdWrapper == null) {
            fullAdWrapper = new InterstitialFullAdWrapper(dto.codeID, ad);
        }
        listener.onInterstitialFullCached(fullAdWrapper);
    }
}
