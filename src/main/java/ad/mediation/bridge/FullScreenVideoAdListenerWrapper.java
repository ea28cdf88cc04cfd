/*
 * Passes the mediation full-screen video callbacks on to the caller's listener, replacing the
 * loaded ad with a FullScreenVideoAdWrapper that carries the DTO's code ID. The load and cached
 * callbacks share one wrapper field, so whichever arrives first creates it and the other reuses
 * it. Errors pass through unchanged, and a null listener drops every callback.
 */
package ad.mediation.bridge;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;

public class FullScreenVideoAdListenerWrapper implements
        LGMediationAdService.MediationFullScreenVideoAdListener {

    private LGMediationAdService.MediationFullScreenVideoAdListener listener;
    private LGMediationAdFullScreenVideoAdDTO dto;
    private FullScreenVideoAdWrapper fullScreenAd;

    public FullScreenVideoAdListenerWrapper(LGMediationAdFullScreenVideoAdDTO dto, LGMediationAdService.MediationFullScreenVideoAdListener listener) {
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
    public void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad) {
        if (listener == null) {
            return;
        }
        // Once set, the wrapper keeps the ad from the first callback, even if a later callback
        // passes a different ad object.
        if (fullScreenAd == null) {
            fullScreenAd = new FullScreenVideoAdWrapper(dto.codeID, ad);
        }
        listener.onFullVideoAdLoad(fullScreenAd);
    }

    @Override
    public void onFullVideoCached(LGMediationAdFullScreenVideoAd ad) {
        if (listener == null) {
            return;
        }
        if (fullScreenAd == null) {
            fullScreenAd = new FullScreenVideoAdWrapper(dto.codeID, ad);
        }
        listener.onFullVideoCached(fullScreenAd);
    }
}
