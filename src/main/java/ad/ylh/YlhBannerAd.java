/*
 * Adapts a UnifiedBannerView to the BannerAd base class: loadBanner builds the view with a
 * listener whose callbacks go through the static helpers to the base class's notify methods. A
 * load needs an Activity context; any other context reports a load failure and creates no view.
 * Price, readiness and bid reporting read the current bannerView and treat a missing view as a
 * zero price, not ready, or nothing to report. destroy releases the view on the thread pool.
 */
package ad.ylh;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import ad.bidding.api.BannerAd;
import ad.bean.BannerAdRequest;
import ad.network.AdErrorCode;

public class YlhBannerAd extends BannerAd {
    private UnifiedBannerView bannerView;
    private String posId;

    private void log(String msg) {
        AdLogger.log("YLHBannerAd", posId, msg);
    }

    @Override
    public void destroy() {
        log("onDestroy");
        // Destruction runs asynchronously, so bannerView may still be set for a short time after
        // destroy returns.
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                if (bannerView != null) {
                    bannerView.destroy();
                    bannerView = null;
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
    public View getView() {
        log("getAdView");
        return bannerView;
    }

    @Override
    public double getPrice() {
        // A missing view and a negative eCPM both yield 0.
        final double ecpm = bannerView != null ? bannerView.getECPM() : 0;
        log("getECPM " + ecpm);
        return ecpm < 0 ? 0 : ecpm;
    }

    @Override
    public void onBidResult(boolean isWin, double price, int reason, Map<String, Object> biddingResult) {
        log("receiveBidResult " + isWin);

        // Without a view there is no SDK object to notify, so the bid result is dropped.
        if (bannerView == null) {
            return;
        }

        if (isWin) {
            // The price is truncated to int for the win map, so 12.9 is sent as 12.
            bannerView.sendWinNotification(BidParams.winParams((int) price, 0));
        } else {
            bannerView.sendLossNotification(BidParams.lossParams(reason));
        }
    }

    @Override
    public boolean isAvailable() {
        boolean isReady = isReady();
        log("isReadyStatus = " + isReady);
        return isReady;
    }

    @Override
    public void loadInternal(Context context, BannerAdRequest request) {
        loadBanner(context, request);
    }

    public void loadBanner(Context context, BannerAdRequest adRequest) {
        // posId is stored before the context check so that log lines from a failed load still
        // carry it.
        this.posId = adRequest.posId;
        Activity act = null;
        if (context instanceof Activity) {
            this.log("start load ");
            act = (Activity) context;
            this.bannerView = new UnifiedBannerView(act, adRequest.posId, new UnifiedBannerADListener() {
                @Override
                public void onADReceive() {
                    logEvent(YlhBannerAd.this, "onADReceive");
                    onReceive(YlhBannerAd.this);
                }

                @Override
                public void onADExposure() {
                    logEvent(YlhBannerAd.this, "onADExposure");
                    onExposure(YlhBannerAd.this);
                }

                @Override
                public void onADClosed() {
                    logEvent(YlhBannerAd.this, "onADClosed");
                    onClose(YlhBannerAd.this);
                }

                @Override
                public void onADClicked() {
                    logEvent(YlhBannerAd.this, "onADClicked");
                    onClick(YlhBannerAd.this);
                }

                @Override
                public void onADLeftApplication() {
                    logEvent(YlhBannerAd.this, "onADLeftApplication");
                    onLeaveApp(YlhBannerAd.this);
                }

                @Override
                public void onNoAD(AdError adError) {
                    logEvent(YlhBannerAd.this, "onNoAD");
                    if (adError != null) {
                        // SDK errors pass their own code and message; a null error falls back to
                        // LOAD_ERROR with "no ad" appended to its message.
                        notifyAdError(YlhBannerAd.this, adError.getErrorCode(), adError.getErrorMsg());
                    } else {
                        AdErrorCode code = AdErrorCode.LOAD_ERROR;
                        notifyLoadError(YlhBannerAd.this, code.code, code.message + "no ad");
                    }
                }
            });

            // The refresh interval from the request is applied before loadAD starts the request.
            bannerView.setRefresh(adRequest.refreshInterval);
            bannerView.loadAD();

        } else {
            this.log("load fail, context not is activity");
            AdErrorCode code = AdErrorCode.LOAD_ERROR;
            this.notifyLoadFailed(code.code, code.message + "context is not Activity");
        }
    }

    private boolean isReady() {
        // The validity check runs on the thread pool while the caller waits at most 500 ms.
        Future<Boolean> readyFuture = CBThreadUtils.runOnThreadPool(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return checkValid();
            }

            public Boolean checkValid() {
                if (bannerView == null) {
                    return false;
                }
                return bannerView.isValid();
            }
        });
        try {
            // A timeout, an interruption, a failed task or a null result all make the ad count as
            // not ready.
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
     * These static helpers let the anonymous listener reach the private log and the base class's
     * notify methods; both error helpers end in notifyLoadFailed.
     */
    public static void logEvent(YlhBannerAd banner, String event) {
        banner.log(event);
    }

    public static void onLeaveApp(YlhBannerAd banner) {
        banner.notifyLeftApplication();
    }

    public static void onClose(YlhBannerAd banner) {
        banner.notifyClosed();
    }

    public static void onClick(YlhBannerAd banner) {
        banner.notifyClick();
    }

    public static void onExposure(YlhBannerAd banner) {
        banner.notifyShow();
    }

    public static void onReceive(YlhBannerAd banner) {
        banner.notifyLoaded();
    }

    public static void notifyAdError(YlhBannerAd ylhBannerAd, int code, String msg) {
        ylhBannerAd.notifyLoadFailed(code, msg);
    }

    public static void notifyLoadError(YlhBannerAd ylhBannerAd, int code, String msg) {
        ylhBannerAd.notifyLoadFailed(code, msg);
    }

    /**
     * setBannerView and getBannerView give outside code direct access to the wrapped view without
     * going through loadBanner.
     */
    public static void setBannerView(YlhBannerAd ylhBannerAd, UnifiedBannerView bannerView) {
        ylhBannerAd.bannerView = bannerView;
    }

    public static UnifiedBannerView getBannerView(YlhBannerAd ylhBannerAd) {
        return ylhBannerAd.bannerView;
    }
}
