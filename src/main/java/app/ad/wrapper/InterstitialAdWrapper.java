/*
 * Stands in for a mediation full-screen interstitial ad and hands display to the
 * InterstitialAdProxy singleton, using the stored request's code ID. Each show registers a
 * listener that translates proxy events into the InteractionCallback set earlier, mapping the
 * proxy's skip event onto onSkippedVideo. Readiness is always true, and the ecpm getters return
 * null and an empty string.
 */
package app.ad.wrapper;

import android.app.Activity;

import ad.bannerproxy.InterstitialAdProxy;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestInterstitialFull;
import com.ss.union.game.sdk.ad.opt.service.LGOptInterstitialFullAdService;

/**
 * 插屏广告，代理回调
 *
 */
public class InterstitialAdWrapper implements LGMediationAdInterstitialFullAd {
    private final LGMediationAdInterstitialFullAdDTO dto;
    /**
     * Read by the show listener when each event arrives, not when the show starts, so a callback
     * swapped in during display receives later events; while it is null, events are dropped.
     */
    private InteractionCallback callback;

    public InterstitialAdWrapper(LGMediationAdInterstitialFullAdDTO dto) {
        this.dto = dto;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return null;
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        this.callback = interactionCallback;
    }

    @Override
    public void showInterstitialFullAd(Activity activity) {
        // A null request yields a null code ID in the proxy request.
        LGOptMediationAdRequestInterstitialFull request = new LGOptMediationAdRequestInterstitialFull(activity, dto == null ? null : dto.codeID);
        InterstitialAdProxy.getInstance().showInterstitialFullAd(request, new LGOptInterstitialFullAdService.OptMediationInterstitialFullAdListener() {
            @Override
            public void onInterstitialFullClick() {
                if (callback != null) {
                    callback.onInterstitialFullClick();
                }
            }

            @Override
            public void onInterstitialFullClosed() {
                if (callback != null) {
                    callback.onInterstitialFullClosed();
                }
            }

            @Override
            public void onInterstitialFullShow(String ecpm) {
                if (callback != null) {
                    callback.onInterstitialFullShow(ecpm);
                }
            }

            @Override
            public void onInterstitialFullShowFail(int code, String message) {
                if (callback != null) {
                    callback.onInterstitialFullShowFail(code, message);
                }
            }

            // The proxy's skip event is delivered under the video-skip callback name.
            @Override
            public void onInterstitialFullSkip() {
                if (callback != null) {
                    callback.onSkippedVideo();
                }
            }
        });
    }

    @Override
    public String getPreEcpm() {
        return "";
    }

    @Override
    public void destroy() {

    }
}
