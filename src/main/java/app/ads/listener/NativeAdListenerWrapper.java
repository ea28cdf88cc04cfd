/*
 * Wraps a native-ad load listener. Each callback goes to the caller's listener first, if there is
 * one, and is then reported through AdReporter under the slot's code id with the tag "native".
 */
package app.ads.listener;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import java.util.List;

public class NativeAdListenerWrapper implements LGMediationAdService.MediationNativeAdListener{

    private String codeId;
    private LGMediationAdService.MediationNativeAdListener listener;

    public NativeAdListenerWrapper(String codeId, LGMediationAdService.MediationNativeAdListener listener) {
        this.codeId = codeId;
        this.listener = listener;
    }

    @Override
    public void onNativeAdLoad(List<LGMediationAdNativeAd> list) {
        if(listener != null)
            listener.onNativeAdLoad(list);
        // The report does not include the list, so its size, including an empty list, does not
        // affect it.
        AdReporter.reportLoad(codeId, "native");
    }

    @Override
    public void onError(int code, String message) {
        if(listener != null)
            listener.onError(code,message);
        // The int code is reported as its decimal string.
        AdReporter.reportLoadFailed(codeId, "native", String.valueOf(code), message);
    }
}
