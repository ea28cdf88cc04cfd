/*
 * Forwards mediation native ad callbacks to the caller's listener, with each loaded ad replaced by
 * a NativeAdWrapper tagged with the DTO's code ID, or an empty ID when the DTO is null. Errors are
 * forwarded unchanged, and a null listener drops every callback.
 */
package ad.mediation.bridge;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import java.util.ArrayList;
import java.util.List;

public class NativeAdListenerWrapper implements
        LGMediationAdService.MediationNativeAdListener {

    private LGMediationAdService.MediationNativeAdListener listener;
    private LGMediationAdNativeAdDTO dto;
    private List<LGMediationAdNativeAd> nativeAds;

    public NativeAdListenerWrapper(LGMediationAdNativeAdDTO dto, LGMediationAdService.MediationNativeAdListener listener) {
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
    public void onNativeAdLoad(List<LGMediationAdNativeAd> ads) {
        if (listener == null) {
            return;
        }
        // The list is built only on the first load; later loads hand over the same list and ignore
        // the new ads.
        if (nativeAds == null) {
            nativeAds = new ArrayList<>();
            for (LGMediationAdNativeAd ad : ads) {
                nativeAds.add(new NativeAdWrapper(dto != null ? dto.codeID : "", ad));
            }
        }
        listener.onNativeAdLoad(nativeAds);
    }
}
