/*
 * Presents a banner as a mediation banner ad object while delegating removal and display to the
 * BannerAdServiceProxy singleton, keyed by the code ID from the stored request. On each show call,
 * the callback from setInteractionCallback is wrapped in a new BannerListener, which relays proxy
 * banner events to it one-for-one. Readiness is always reported true, and the ecpm getters return
 * null and an empty string.
 */
package app.ad.wrapper;

import android.app.Activity;
import android.view.ViewGroup;

import ad.bannerproxy.BannerAdServiceProxy;
import app.util.ActivityUtils;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBanner;
import com.ss.union.game.sdk.ad.opt.service.LGOptBannerAdService;

/**
 * 横幅广告，代理回调
 */
public class BannerAdWrapper implements LGMediationAdBannerAd {
    public LGMediationAdNativeBannerAdDTO dto;
    /**
     * Read at show time and copied into a new BannerListener, so replacing it afterwards does not
     * redirect events of a banner already shown.
     */
    private InteractionCallback callback;

    public BannerAdWrapper(LGMediationAdNativeBannerAdDTO dto) {
        this.dto = dto;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public void setInteractionCallback(InteractionCallback interactionCallback) {
        this.callback = interactionCallback;
    }

    @Override
    public void remove() {
        // A null request sends a null code ID to the proxy.
        BannerAdServiceProxy.getInstance().removeBannerAd(dto == null ? null : dto.codeID);
    }

    @Override
    public void show(Activity activity, int x, int y) {
        // This overload places the banner at x, y on the given activity; without a request, ritId
        // is left unset.
        LGOptMediationAdRequestBanner requestBanner = new LGOptMediationAdRequestBanner(activity, null);
        requestBanner.x = x;
        requestBanner.y = y;
        if (dto != null) {
            requestBanner.ritId = dto.codeID;
        }
        BannerAdServiceProxy.getInstance().showBannerAd(requestBanner, new BannerAdWrapper.BannerListener(callback));
    }

    @Override
    public void show(ViewGroup parent) {
        // Container-based show: no activity is passed in, so one is taken from the request's
        // context when it is an Activity, otherwise from the current top activity. With a null
        // request, both activity and ritId stay unset.
        LGOptMediationAdRequestBanner requestBanner = new LGOptMediationAdRequestBanner(null, null);
        requestBanner.mBannerParent = parent;

        if (dto != null) {
            requestBanner.ritId = dto.codeID;
            if (dto.context instanceof Activity) {
                requestBanner.activity = (Activity) dto.context;
            } else {
                requestBanner.activity = ActivityUtils.getTopActivity();
            }
        }
        BannerAdServiceProxy.getInstance().showBannerAd(requestBanner, new BannerAdWrapper.BannerListener(callback));
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return null;
    }

    @Override
    public String getPreEcpm() {
        return "";
    }

    public static class BannerListener implements LGOptBannerAdService.OptMediationBannerAdListener {

        /**
         * Null callbacks are tolerated, since every relay below checks before forwarding.
         */
        public InteractionCallback callback;

        public BannerListener(InteractionCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onAdClicked() {
            if (callback != null) {
                callback.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            if (callback != null) {
                callback.onAdClosed();
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (callback != null) {
                callback.onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            if (callback != null) {
                callback.onAdOpened();
            }
        }

        @Override
        public void onAdShow(String ecpm) {
            if (callback != null) {
                callback.onAdShow(ecpm);
            }
        }

        @Override
        public void onAdShowFail(int code, String errorMsg) {
            if (callback != null) {
                callback.onAdShowFail(code, errorMsg);
            }
        }
    }
}
