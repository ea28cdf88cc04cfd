/*
 * Abstract base that a network adapter extends to describe one native ad. Subclasses supply title,
 * description, price, view, readiness and enum-coded modes, while the final notify methods relay
 * click, show, dislike, render and video events to a GMCustomNativeAd attached through
 * setNativeAd. Until that attachment happens, every notify call is a silent no-op. Rendering is
 * requested through renderOnUiThread, which routes doRender through CBThreadUtils instead of
 * calling it directly.
 */
package ad.bean;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAd;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

/**
 * 信息流广告数据接口
 */
public abstract class NativeAdBase {

    /**
     * Null until setNativeAd is called. Each notify method checks it, so events fired before
     * attachment are dropped, not queued.
     */
    private GMCustomNativeAd nativeAd;

    /**
     * Can be called again to replace the target. Passing null turns every notify method back into
     * a no-op.
     */
    public final void setNativeAd(GMCustomNativeAd nativeAd) {
        this.nativeAd = nativeAd;
    }

    public final void notifyClick() {
        if (nativeAd != null) {
            nativeAd.callNativeAdClick();
        }
    }

    public final void notifyDislikeClick(String dislikeReason) {
        if (nativeAd != null) {
            nativeAd.nativeDislikeClick(dislikeReason);
        }
    }

    public final void notifyDislikeSelected(int index, String dislikeReason) {
        if (nativeAd != null) {
            nativeAd.callNativeDislikeSelected(index, dislikeReason);
        }
    }

    public final void notifyShow() {
        if (nativeAd != null) {
            nativeAd.callNativeAdShow();
        }
    }

    public final void notifyRenderFail(View view, String message, int code) {
        if (nativeAd != null) {
            nativeAd.callNativeRenderFail(view, message, code);
        }
    }

    public final void notifyRenderSuccess(float width, float height) {
        if (nativeAd != null) {
            nativeAd.callNativeRenderSuccess(width, height);
        }
    }

    public final void notifyVideoCompleted() {
        if (nativeAd != null) {
            nativeAd.callNativeVideoCompleted();
        }
    }

    /**
     * Code and message are wrapped in a GMCustomAdError because the callback takes a single error
     * object.
     */
    public final void notifyVideoError(int code, String message) {
        if (nativeAd != null) {
            nativeAd.callNativeVideoError(new GMCustomAdError(code, message));
        }
    }

    public final void notifyVideoPause() {
        if (nativeAd != null) {
            nativeAd.callNativeVideoPause();
        }
    }

    public final void notifyVideoStart() {
        if (nativeAd != null) {
            nativeAd.callNativeVideoStart();
        }
    }

    /**
     * The type of image.
     */
    public enum ImageMode {
        IMAGE_MODE_LARGE_IMG(3),
        IMAGE_MODE_SMALL_IMG(2),
        IMAGE_MODE_GROUP_IMG(4),
        IMAGE_MODE_VERTICAL_IMG(16),
        IMAGE_MODE_VIDEO(5),
        IMAGE_MODE_VIDEO_VERTICAL(15),
        IMAGE_MODE_UNKNOWN(-1);

        /**
         * Numeric code that NativeExpressAdImpl passes to setAdImageMode. UNKNOWN's -1 is used
         * when getImageMode returns null.
         */
        public int value;

        ImageMode(int value) {
            this.value = value;
        }
    }

    public enum InteractionType {
        INTERACTION_TYPE_BROWSER(2),
        INTERACTION_TYPE_LANDING_PAGE(3),
        INTERACTION_TYPE_DOWNLOAD(4),
        INTERACTION_TYPE_DIAL(5),
        INTERACTION_TYPE_UNKNOWN(-1);

        /**
         * Code handed to setInteractionType. UNKNOWN (-1) is the fallback when getInteractionType
         * returns null.
         */
        public int value;

        InteractionType(int value) {
            this.value = value;
        }
    }

    public abstract ImageMode getImageMode();
    public abstract String getDescription();

    public abstract double getPrice();

    public abstract View getExpressView();
    public abstract InteractionType getInteractionType();
    public abstract String getAdId();
    public abstract String getTitle();
    public abstract boolean hasDislike();
    public abstract boolean isReady();
    /**
     * Lifecycle hooks default to empty, so subclasses override only what they need.
     * NativeExpressAdImpl calls them after its own superclass call.
     */
    public void onDestroy() {}

    public void onPause() {}

    public void onResume() {}
    public abstract void receiveBidResult(boolean isWin, double winnerPrice, int loseReason,
                                  Map<String, Object> extraOffers);
    public abstract void doRender();

    /**
     * Subclasses implement doRender, but callers use this method, which posts doRender as a
     * Runnable through CBThreadUtils.runOnUIThreadByThreadPool.
     */
    public final void renderOnUiThread() {
        CBThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                NativeAdBase.this.doRender();
            }
        });
    }
}
