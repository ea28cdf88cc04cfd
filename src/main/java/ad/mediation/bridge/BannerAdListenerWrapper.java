/*
 * Sits between the mediation banner load callbacks and the caller's listener, replacing each
 * loaded banner with a BannerAdWrapper that carries the DTO's code ID, which that wrapper passes
 * to its reports. Errors are forwarded unchanged, and a null listener drops every callback.
 */
package ad.mediation.bridge;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

public class BannerAdListenerWrapper implements
        LGMediationAdService.MediationBannerAdListener {

    private LGMediationAdService.MediationBannerAdListener listener;
    private BannerAdWrapper bannerAd;

    /**
     * Stores the DTO so we can extract codeID when creating a wrapped ad.
     */
    private LGMediationAdNativeBannerAdDTO dto;

    public BannerAdListenerWrapper(LGMediationAdNativeBannerAdDTO dto, LGMediationAdService.MediationBannerAdListener listener) {
        this.listener = listener;
        this.dto = dto;
    }

    @Override
    public void onBannerAdLoad(LGMediationAdBannerAd ad) {
        if (listener == null) {
            return;
        }
        if (bannerAd == null) {
            // Built once, on the first load; later loads hand the caller this same wrapper. A null
            // DTO gives an empty code ID.
            bannerAd = new BannerAdWrapper(dto != null ? dto.codeID : "", ad);
        }
        listener.onBannerAdLoad(bannerAd);
    }

    @Override
    public void onError(int code, String message) {
        if (listener == null) {
            return;
        }
        listener.onError(code, message);
    }
}
