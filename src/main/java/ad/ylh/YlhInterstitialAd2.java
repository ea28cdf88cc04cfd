/*
 * Wraps one unified interstitial from the qq.e SDK as an InterstitialAd for client bidding.
 * loadInternal hands the request to loadWithInfo, which builds the SDK ad only for an Activity
 * context and starts loading. SDK listener events are then forwarded to the base class notify
 * methods. After a load, the bidding side reads getPrice and isAvailable, reports the auction
 * outcome through onBidResult, and shows the ad through onActivity. All of these share the single
 * interstitialAd field, which destroy clears on a pool thread.
 */
package ad.ylh;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import ad.bean.InterstitialAdRequest;
import ad.bidding.api.InterstitialAd;
import ad.network.AdErrorCode;

public class YlhInterstitialAd2 extends InterstitialAd
{

    /**
     * Taken from the request's adSlotId at the start of each load, before the Activity check, so
     * even the failure log carries it; null until the first load.
     */
    private String placementId;
    /**
     * Volatile because loadWithInfo assigns it on the caller's thread, while isAdValid reads it
     * and destroy clears it on pool threads.
     */
    private volatile UnifiedInterstitialAD interstitialAd;

    private void logMessage(String message)
    {
        AdLogger.log("YLHInterstitialAd", placementId, message);
    }

    @Override
    public void pause() {
        logMessage("onPause");
    }

    @Override
    public void resume() {
        logMessage("onResume");
    }

    @Override
    public void onBidResult(boolean win, double ecpmPrice, int lossReason,Map<String, Object> mediaExtraInfo) {
        logMessage("receiveBidResult = " + win);
        // Bid results are dropped when nothing was loaded or destroy has already cleared the ad.
        if (interstitialAd == null) {
            return;
        }
        if (win) {
            // ecpmPrice is truncated to int before being passed on, so 12.9 is sent as 12; the
            // loss reason goes through unchanged.
            interstitialAd.sendWinNotification(BidParams.winParams((int) ecpmPrice,0));
        } else {
            interstitialAd.sendLossNotification(BidParams.lossParams(lossReason));
        }
    }

    @Override
    public void loadInternal(Context context, InterstitialAdRequest info) {
        loadWithInfo(context, info);
    }

    @Override
    public void onActivity(Activity activity) {
        logMessage("showInUIThread");
        if (interstitialAd != null) {
            interstitialAd.show(activity);
        }
    }

    @Override
    public double getPrice() {
        // A missing ad prices at 0, and a negative SDK value such as -1 is also reported as 0.
        double ecpm = interstitialAd != null ? interstitialAd.getECPM() : 0;
        logMessage("getECPM = " + ecpm);
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public boolean isAvailable() {
        // Blocks the calling thread for up to 500 ms while isAdValid runs its check on a pool
        // thread.
        boolean isReadyStatus = isAdValid();
        logMessage("isReadyStatus = " + isReadyStatus);
        return isReadyStatus;
    }

    /**
     * 请求的插屏 是否有效
     */
    private boolean isAdValid() {
        // The validity check runs on the shared pool rather than on the caller's thread, and the
        // caller then waits on the returned Future.
        Future<Boolean> future = CBThreadUtils.runOnThreadPool(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // 判断当前插屏广告是否有效
                return interstitialAd != null && interstitialAd.isValid();
            }
        });
        // A timeout, interruption or task failure lands in the catch, and a null result falls
        // through, so each of these is reported as not ready (false) instead of throwing.
        try {
            // 获取插屏的缓存状态
            Boolean isReady = future.get(500, TimeUnit.MILLISECONDS);
            if (isReady != null) {
                return isReady;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 加载插屏的方法
     */
    public void loadWithInfo(Context context, final InterstitialAdRequest info) {
        placementId = info.adSlotId;
        // The SDK constructor here takes an Activity; any other Context ends in an immediate load
        // failure without creating an ad, leaving any earlier interstitialAd in place.
        if (context instanceof Activity) {
            logMessage("start load ");
            // The listener maps SDK events onto base notifications: receive to loaded, no-ad to
            // load failed, and opened, exposure (as show), click, left-application and closed to
            // their counterparts; video-cached and render callbacks are only logged.
            interstitialAd = new UnifiedInterstitialAD((Activity) context, info.adSlotId, new UnifiedInterstitialADListener() {
                @Override
                public void onADReceive() {
                    logMessage("onADReceive");
                    notifyLoaded();
                }

                @Override
                public void onVideoCached() {
                    logMessage("onVideoCached");
                }


                @Override
                public void onNoAD(AdError error) {
                    logMessage("onNoAD");
                    // When the SDK supplies no error object, the generic LOAD_ERROR code is used
                    // with "no ad" appended to its message.
                    if(error != null){
                      notifyLoadFailed(error.getErrorCode(),error.getErrorMsg());
                    }else {
                        notifyLoadFailed(AdErrorCode.LOAD_ERROR.code,AdErrorCode.LOAD_ERROR.message + "no ad");
                    }

                }

                @Override
                public void onADOpened() {
                    logMessage("onADOpened");
                    notifyOpened();
                }

                @Override
                public void onADExposure() {
                    logMessage("onADExposure");
                    notifyShow();
                }

                @Override
                public void onADClicked() {
                    logMessage("onADClicked");
                    notifyClick();
                }

                @Override
                public void onADLeftApplication() {
                    logMessage("onADLeftApplication");
                    notifyLeftApplication();
                }

                @Override
                public void onADClosed() {
                    logMessage("onADClosed");
                    notifyClosed();
                }

                @Override
                public void onRenderSuccess() {
                    logMessage("onRenderSuccess");
                }

                @Override
                public void onRenderFail() {
                    logMessage("onRenderFail");
                }
            });
            // The field is assigned before loading, so isAvailable and onActivity see this instance once
            // onADReceive fires.
            interstitialAd.loadAD();
        } else {
            logMessage("load fail, context not is activity");
            // The failure reuses LOAD_ERROR's code, with a suffix naming the context problem
            // appended to its message.
            notifyLoadFailed(AdErrorCode.LOAD_ERROR.code,AdErrorCode.LOAD_ERROR.message + "context is not Activity");

        }
    }

    @Override
    public void destroy() {
        // Release is asynchronous. isAvailable or onActivity called just after may still see the old
        // ad until the pool task runs. Afterwards bid results are ignored and getPrice returns 0.
        logMessage("onDestroy");
        // release
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                // The null check lets a second destroy call do nothing once the first one has run.
                if (interstitialAd != null) {
                    interstitialAd.destroy();
                    interstitialAd = null;
                }
            }
        });
    }
}
