/*
 * Wraps a NativeAdBase so the mediation SDK can treat it as a GMCustomNativeAd. The constructor
 * copies title, description and the numeric image and interaction codes. The overrides forward
 * view, dislike, readiness, lifecycle, bid-result and render calls to the wrapped object. Every
 * forward checks for null, so a wrapper built with null reports no view, no dislike and not ready.
 * Bid results reach the wrapped ad through a Runnable posted with CBThreadUtils.runOnUIThread.
 */
package ad.bean;

import android.view.View;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import app.ad.log.AdLogger;

import java.util.Map;

public class NativeExpressAdImpl extends GMCustomNativeAd {

    private NativeAdBase adView;

    private String tag;

    public NativeExpressAdImpl(NativeAdBase adView, String tag) {
        this.adView = adView;
        this.tag = tag;
        // With a null adView the constructor stops after logging, leaving title, description and
        // both modes at the superclass defaults.
        if (adView == null) {
            log("create instance fail , adView is null");
            return;
        }
        // A null enum falls back to the UNKNOWN constant, so the SDK receives -1 instead of the
        // call failing on .value.
        NativeAdBase.ImageMode imageMode = adView.getImageMode();
        if (imageMode != null) {
            setAdImageMode(imageMode.value);
        } else {
            setAdImageMode(NativeAdBase.ImageMode.IMAGE_MODE_UNKNOWN.value);
        }
        setTitle(adView.getTitle());
        setDescription(adView.getDescription());
        NativeAdBase.InteractionType interactionType = adView.getInteractionType();
        if (interactionType != null) {
            setInteractionType(interactionType.value);
        } else {
            setInteractionType(NativeAdBase.InteractionType.INTERACTION_TYPE_UNKNOWN.value);
        }
    }

    private void log(String message) {
        AdLogger.log("CBMNativeExpressAdView", tag, message);
    }

    @Override
    public View getExpressView() {
        log("getExpressView");
        if (adView != null) {
            return adView.getExpressView();
        }
        return null;
    }

    @Override
    public boolean hasDislike() {
        boolean hasDislike = false;
        if (adView != null) {
            hasDislike = adView.hasDislike();
        }

        log("hasDislike = " + hasDislike);

        return hasDislike;
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // Maps the boolean to the SDK status enum. A null adView counts as not ready.
        boolean ready = false;
        if (adView != null) {
            ready = adView.isReady();
        }
        if (ready) {
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        // The superclass hook runs before the wrapped ad's hook. onPause and onResume keep the
        // same order.
        super.onDestroy();
        if (adView != null) {
            adView.onDestroy();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
        if (adView != null) {
            adView.onPause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
        if (adView != null) {
            adView.onResume();
        }
    }

    @Override
    public void receiveBidResult(final boolean isWin, final double winnerPrice, final int loseReason, final Map<String, Object> extra) {
        // The superclass call and the log run on the calling thread, and only the forward to the
        // wrapped ad is posted. The parameters are final so the anonymous Runnable can capture
        // them.
        super.receiveBidResult(isWin, winnerPrice, loseReason, extra);
        log("receiveBidResult win = " + isWin + " winnerPrice = " + winnerPrice + " loseReason = " + loseReason + " extra = " + extra);
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (getAdView(NativeExpressAdImpl.this) != null) {
                    getAdView(NativeExpressAdImpl.this).receiveBidResult(isWin, winnerPrice, loseReason, extra);
                }
            }
        });
    }

    @Override
    public void render() {
        // Returns without waiting, because the wrapped ad's doRender is reached through
        // renderOnUiThread.
        log("render");
        if (adView != null) {
            adView.renderOnUiThread();
        }
    }

    /**
     * Static accessor the Runnable in receiveBidResult uses to read the private field. Passing
     * null throws NullPointerException.
     */
    public static NativeAdBase getAdView(NativeExpressAdImpl nativeExpressAd) {
        return nativeExpressAd.adView;
    }
}
