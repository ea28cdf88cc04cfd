/*
 * Adapts one SDK NativeExpressADView to the NativeAdBase interface used by the bidding side. The
 * constructor inspects the view's bound AdData and, for video ads, preloads the video and forwards
 * playback start, pause, completion and error to the base notifications. The getters read title,
 * description, pattern type and ECPM from the same bound data, falling back to empty or default
 * values when it is absent. The nativeAdView field is the shared state: rendering, readiness, bid
 * reporting and the getters all check it, and onDestroy later clears it.
 */
package ad.ylh;

import android.view.View;

import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.ads.nativ.NativeExpressMediaListener;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

import ad.bean.NativeAdBase;
import ad.network.AdErrorCode;

/**
 * 广点通的信息流广告加载项
 */
public class YlhNativeExpressAdView extends NativeAdBase {

    /**
     * Per-row id built by the loader, such as "abc_0". It is used in logs and returned by
     * getAdId.
     */
    private String placementId;
    /**
     * Held until the task posted by onDestroy destroys the SDK view and sets this to null.
     */
    private NativeExpressADView nativeAdView;

    /**
     * 构造器
     *
     * @param expressADView 广告数据
     */
    public YlhNativeExpressAdView(NativeExpressADView expressADView, String placementId) {
        super();
        this.nativeAdView = expressADView;
        this.placementId = placementId;
        // Read once here only to decide on video setup; the getters read the bound data again on
        // each call.
        AdData adData = this.nativeAdView.getBoundData();
        // 2 为视频广告
        if (adData != null && adData.getAdPatternType() == 2) {
            // Video preloading starts as soon as the wrapper is built, before doRender is called.
            nativeAdView.preloadVideo();
            // Only start, pause, complete and error reach the base class; the remaining media
            // callbacks are only logged.
            nativeAdView.setMediaListener(new NativeExpressMediaListener() {
                @Override
                public void onVideoInit(NativeExpressADView adView) {
                    log("onVideoInit");
                }

                @Override
                public void onVideoLoading(NativeExpressADView adView) {
                    log("onVideoLoading");
                }

                @Override
                public void onVideoReady(NativeExpressADView adView, long l) {
                    log("onVideoReady");
                }

                @Override
                public void onVideoStart(NativeExpressADView adView) {
                    log("onVideoStart");
                    notifyVideoStart();
                }

                @Override
                public void onVideoPause(NativeExpressADView adView) {
                    log("onVideoPause");
                    notifyVideoPause();
                }

                @Override
                public void onVideoComplete(NativeExpressADView adView) {
                    log("onVideoComplete");
                    notifyVideoCompleted();
                }

                @Override
                public void onVideoError(NativeExpressADView adView, AdError error) {
                    log("onVideoError");
                    if (error != null) {
                        // A null error falls back to the generic VIDEO_ERROR code and message.
                        notifyVideoError(error.getErrorCode(), error.getErrorMsg());
                    } else {
                        notifyVideoError(AdErrorCode.VIDEO_ERROR.code, AdErrorCode.VIDEO_ERROR.message);

                    }
                }

                @Override
                public void onVideoPageOpen(NativeExpressADView adView) {
                    log("onVideoPageOpen");
                }

                @Override
                public void onVideoPageClose(NativeExpressADView adView) {
                    log("onVideoPageClose");
                }

                @Override
                public void onVideoCached(NativeExpressADView adView) {
                    log("onVideoCached");
                }
            });
        }

    }

    private void log(String message) {
        AdLogger.log("YLHNativeExpressAdView ", placementId, message);
    }


    @Override
    public String getTitle() {
        // A destroyed view, missing bound data or a null title all leave this null, and the return
        // turns it into an empty string, so callers never get null.
        String title = null;
        if (nativeAdView != null) {
            AdData adData = nativeAdView.getBoundData();
            if (adData != null) {
                title = adData.getTitle();
            }
        }
        log("getTitle = " + title);
        return title == null ? "" : title;
    }

    @Override
    public String getDescription() {
        // Uses the same fallback as getTitle: no view, no data or a null description all return an
        // empty string.
        String description = null;
        if (nativeAdView != null) {
            AdData adData = nativeAdView.getBoundData();
            if (adData != null) {
                description = adData.getDesc();
            }
        }
        log("getDescription = " + description);
        return description == null ? "" : description;
    }

    @Override
    public ImageMode getImageMode() {
        // UNKNOWN is returned only when there is no view or no bound data; once data is present,
        // some mode below is always chosen.
        ImageMode imageMode = ImageMode.IMAGE_MODE_UNKNOWN;
        if (nativeAdView != null) {
            AdData adData = nativeAdView.getBoundData();
            if (adData != null) {
                // Type 2 maps to video, 3 to group image, and 4, 1 and any other value to large
                // image; for example, a type of 5 returns IMAGE_MODE_LARGE_IMG.
                if (adData.getAdPatternType() == 2) {
                    imageMode = ImageMode.IMAGE_MODE_VIDEO;
                } else if (adData.getAdPatternType() == 4 ||
                        adData.getAdPatternType() == 1) {
                    imageMode = ImageMode.IMAGE_MODE_LARGE_IMG;
                } else if (adData.getAdPatternType() == 3) {
                    imageMode = ImageMode.IMAGE_MODE_GROUP_IMG;
                } else {
                    imageMode = ImageMode.IMAGE_MODE_LARGE_IMG;
                }
            }
        }
        log("getAdImageMode = " + imageMode);
        return imageMode;
    }



    @Override
    public InteractionType getInteractionType() {
        return InteractionType.INTERACTION_TYPE_LANDING_PAGE;
    }

    @Override
    public double getPrice() {
        // A destroyed view prices at 0, and a negative SDK value such as -1 is reported as 0.
        double ecpm = nativeAdView != null ? nativeAdView.getECPM() : 0;
        log("getECPM = " + ecpm);
        return ecpm < 0 ? 0 : ecpm;
    }


    @Override
    public View getExpressView() {
        log("getExpressView");
        // Returns null once onDestroy has run.
        return nativeAdView;
    }

    @Override
    public boolean hasDislike() {
        // Reports a dislike option for every ad, independent of its data.
        log("hasDislike = true");
        return true;
    }

    @Override
    public void doRender() {
        log("renderInUIThread");
        // After onDestroy has cleared the view this does nothing; render outcomes arrive through
        // the loader's onRenderSuccess and onRenderFail callbacks.
        if (nativeAdView != null) {
            nativeAdView.render();
        }
    }

    @Override
    public boolean isReady() {
        // False after destroy; otherwise it is whatever the SDK view reports for validity.
        return nativeAdView != null && nativeAdView.isValid();
    }

    @Override
    public void receiveBidResult(boolean win, double secondPrice, int lossReason, Map<String, Object> extraInfo) {
        log("receiveBidResult = " + win);
        // Bid results after destroy are dropped; on a win, secondPrice is truncated to int, so
        // 8.75 is sent as 8.
        if (nativeAdView == null) {
            return;
        }
        if (win) {
            nativeAdView.sendWinNotification(BidParams.winParams((int) secondPrice,0));
        } else {
            nativeAdView.sendLossNotification(BidParams.lossParams(lossReason));
        }
    }

    @Override
    public void onResume() {
        // Pause and resume only log and defer to the base class; the SDK view itself is not
        // touched.
        log("onResume");
        super.onResume();
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();

        // super.onDestroy runs at once, but the view is destroyed later on the UI thread. The
        // field is then cleared, so later calls fall back to empty values.
        CBThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override
            public void run() {
                if (nativeAdView != null) {
                    nativeAdView.destroy();
                    nativeAdView = null;
                }
            }
        });
    }

    @Override
    public String getAdId() {
        // Returns the row placement id.
        return placementId;
    }


}
