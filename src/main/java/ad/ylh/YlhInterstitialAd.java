/*
 * Adapts a UnifiedInterstitialAD to the FullScreenAd base class: loadInterstitial builds the ad
 * with a load listener, a media listener and a reward listener, then starts a full-screen load.
 * Listener callbacks pass through static helpers to the base class's notify methods, while several
 * callbacks are only logged. onActivity shows the loaded ad in a given Activity. Price, readiness
 * and bid reporting read the current ad object and treat a missing one as a zero price, not ready,
 * or nothing to report. destroy releases the ad on the thread pool.
 */
package ad.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.listeners.ADRewardListener;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import ad.bidding.api.FullScreenAd;
import ad.bean.FullScreenAdRequest;
import ad.network.AdErrorCode;

public class YlhInterstitialAd extends FullScreenAd {
    /**
     * The field is volatile because destroy clears it on a pool thread and isReady reads it on
     * another thread.
     */
    private volatile UnifiedInterstitialAD interstitialAd;
    private String posId;

    private void log(String msg) {
        AdLogger.log("YLHFullScreenAd", posId, msg);
    }

    @Override
    public void destroy() {
        log("onDestroy");
        // Release happens asynchronously, so the field may stay set for a short time after destroy
        // returns.
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
            }
        });
    }

    @Override
    public void pause() {
        log("onPause");
    }

    @Override
    public void resume() {
        log("onResume");
    }


    @Override
    public void onActivity(Activity activity) {
        log("showInUIThread");
        // Showing is skipped when no ad was created or the ad has already been destroyed.
        if (interstitialAd != null) {
            interstitialAd.showFullScreenAD(activity);
        }
    }

    @Override
    public double getPrice() {
        // A missing ad and a negative eCPM both give a price of 0.
        double ecpm = interstitialAd != null ? interstitialAd.getECPM() : 0;
        log("getECPM = " + ecpm);
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public void onBidResult(boolean isWin, double price, int reason, Map<String, Object> biddingResult) {
        log("receiveBidResult " + isWin);

        // With no ad object there is nothing to send the bid outcome to, so the result is dropped.
        if (interstitialAd == null) {
            return;
        }

        if (isWin) {
            // The winning price is cast to int, which truncates 8.7 to 8, and the second price is
            // sent as 0.
            interstitialAd.sendWinNotification(BidParams.winParams((int) price, 0));
        } else {
            interstitialAd.sendLossNotification(BidParams.lossParams(reason));
        }
    }

    @Override
    public boolean isAvailable() {
        // isAvailable blocks on isReady, so a slow SDK check can delay the caller by up to 500 ms.
        boolean isReady = isReady();
        log("isReadyStatus = " + isReady);
        return isReady;
    }

    @Override
    public void loadInternal(Context context, FullScreenAdRequest request) {
        loadInterstitial(context, request);
    }

    public void loadInterstitial(Context context, FullScreenAdRequest adRequest) {
        // posId takes adRequest.adId before the context check so that log lines from a rejected
        // load still carry it.
        this.posId = adRequest.adId;
        Activity act = null;
        if (context instanceof Activity) {
            this.log("start load ");
            act = (Activity) context;
            this.interstitialAd = (new UnifiedInterstitialAD(act, adRequest.adId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    logEvent(YlhInterstitialAd.this, "onADReceive");
                    onReceive(YlhInterstitialAd.this);
                }

                @Override
                public void onVideoCached() {
                    // Video caching is recorded through markCached, separately from onADReceive,
                    // which reports the load through notifyLoaded.
                    logEvent(YlhInterstitialAd.this, "onVideoCached");
                    onVideoCached2(YlhInterstitialAd.this);
                }

                @Override
                public void onADExposure() {
                    logEvent(YlhInterstitialAd.this, "onADExposure");
                    onExposure(YlhInterstitialAd.this);
                }

                @Override
                public void onADClicked() {
                    logEvent(YlhInterstitialAd.this, "onADClicked");
                    onClick(YlhInterstitialAd.this);
                }

                @Override
                public void onADClosed() {
                    logEvent(YlhInterstitialAd.this, "onADClosed");
                    onClose(YlhInterstitialAd.this);
                }

                // Leaving the app, opening, and render success or failure are only logged here,
                // whereas the banner forwards leaving the app.
                @Override
                public void onADLeftApplication() {
                    logEvent(YlhInterstitialAd.this, "onADLeftApplication");
                }

                @Override
                public void onADOpened() {
                    logEvent(YlhInterstitialAd.this, "onADOpened");
                }

                @Override
                public void onRenderSuccess() {
                    logEvent(YlhInterstitialAd.this, "onRenderSuccess");
                }

                @Override
                public void onRenderFail() {
                    logEvent(YlhInterstitialAd.this, "onRenderFail");
                }

                @Override
                public void onNoAD(AdError adError) {
                    logEvent(YlhInterstitialAd.this, "onNoAD");
                    if (adError != null) {
                        // An SDK error reports its own code and message; a null error falls back
                        // to LOAD_ERROR with "no ad" appended.
                        notifyError(YlhInterstitialAd.this, adError.getErrorCode(), adError.getErrorMsg());
                    } else {
                        AdErrorCode code = AdErrorCode.LOAD_ERROR;
                        notifyLoadError(YlhInterstitialAd.this, code.code, code.message + "no ad");
                    }
                }
            }));

            // Of the media callbacks, only completion and error reach the base class; the rest are
            // only logged.
            interstitialAd.setMediaListener(new UnifiedInterstitialMediaListener() {
                @Override
                public void onVideoInit() {
                    logEvent(YlhInterstitialAd.this, "onVideoInit");
                }

                @Override
                public void onVideoLoading() {
                    logEvent(YlhInterstitialAd.this, "onVideoLoading");
                }

                @Override
                public void onVideoReady(long l) {
                    logEvent(YlhInterstitialAd.this, "onVideoReady " + l);
                }

                @Override
                public void onVideoStart() {
                    logEvent(YlhInterstitialAd.this, "onVideoStart");
                }

                @Override
                public void onVideoPause() {
                    logEvent(YlhInterstitialAd.this, "onVideoPause");
                }

                @Override
                public void onVideoComplete() {
                    logEvent(YlhInterstitialAd.this, "onVideoComplete");
                    onVideoComplete2(YlhInterstitialAd.this);
                }

                @Override
                public void onVideoError(AdError adError) {
                    logEvent(YlhInterstitialAd.this, "onVideoError");
                    // A playback error calls notifyError with no code, while load errors go
                    // through notifyLoadFailed.
                    onVideoError2(YlhInterstitialAd.this);
                }

                @Override
                public void onVideoPageOpen() {
                    logEvent(YlhInterstitialAd.this, "onVideoPageOpen");
                }

                @Override
                public void onVideoPageClose() {
                    logEvent(YlhInterstitialAd.this, "onVideoPageClose");
                }
            });

            // Each reward callback builds a new FullScreenRewardInfo marked as verified, takes the
            // amount and name from the load request, and passes the SDK map through as customData.
            interstitialAd.setRewardListener(new ADRewardListener() {
                @Override
                public void onReward(Map<String, Object> map) {
                    logEvent(YlhInterstitialAd.this, "onReward");
                    FullScreenRewardInfo rewardInfo = new FullScreenRewardInfo();
                    rewardInfo.rewardVerify = true;
                    rewardInfo.rewardAmount = adRequest.rewardAmount;
                    rewardInfo.rewardName = adRequest.rewardName;
                    rewardInfo.customData = map;
                    onReward2(YlhInterstitialAd.this, rewardInfo);
                }
            });
            // Loading starts only after all three listeners are attached, so none of the early
            // callbacks is missed.
            interstitialAd.loadFullScreenAD();

        } else {
            this.log("load fail, context not is activity");
            // A non-Activity context fails at once with LOAD_ERROR and creates no ad object, so
            // interstitialAd keeps any earlier value.
            AdErrorCode code = AdErrorCode.LOAD_ERROR;
            this.notifyLoadFailed(code.code, code.message + "context is not Activity");
        }

    }

    private boolean isReady() {
        // The validity check runs on the thread pool and the caller blocks for at most 500 ms.
        Future<Boolean> readyFuture = CBThreadUtils.runOnThreadPool(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return checkValid();
            }

            public Boolean checkValid() {
                if (interstitialAd == null) {
                    return false;
                }
                return interstitialAd.isValid();
            }
        });
        try {
            // A timeout, an interruption, a thrown check or a null result all count as not ready.
            Boolean ready = readyFuture.get(500, TimeUnit.MILLISECONDS);
            if (ready != null) {
                return ready;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The static helpers let the anonymous listeners reach the private log and the base class's
     * notify methods; notifyLoadError and notifyError both end in notifyLoadFailed.
     */
    public static void logEvent(YlhInterstitialAd interstitial, String event) {
        interstitial.log(event);
    }

    public static void onVideoError2(YlhInterstitialAd interstitial) {
        interstitial.notifyError();
    }

    public static void onVideoComplete2(YlhInterstitialAd interstitial) {
        interstitial.notifyVideoComplete();
    }

    public static void onClose(YlhInterstitialAd interstitial) {
        interstitial.notifyClosed();
    }

    public static void onClick(YlhInterstitialAd interstitial) {
        interstitial.notifyClick();
    }

    public static void onExposure(YlhInterstitialAd interstitial) {
        interstitial.notifyShow();
    }

    public static void onReward2(YlhInterstitialAd interstitial, FullScreenRewardInfo rewardInfo) {
        interstitial.notifyRewardVerify(rewardInfo);
    }

    public static void onVideoCached2(YlhInterstitialAd interstitial) {
        interstitial.markCached();
    }

    public static void onReceive(YlhInterstitialAd interstitial) {
        interstitial.notifyLoaded();
    }

    public static void notifyLoadError(YlhInterstitialAd interstitial, int code, String msg) {
        interstitial.notifyLoadFailed(code, msg);
    }

    public static void notifyError(YlhInterstitialAd interstitial, int code, String msg) {
        interstitial.notifyLoadFailed(code, msg);
    }

    /**
     * setAd and getAd expose the wrapped ad directly, replacing it without going through
     * loadInterstitial.
     */
    public static void setAd(YlhInterstitialAd interstitial, UnifiedInterstitialAD ad) {
        interstitial.interstitialAd = ad;
    }

    public static UnifiedInterstitialAD getAd(YlhInterstitialAd interstitial) {
        return interstitial.interstitialAd;
    }
}
