/*
 * Adapts a rewarded-video ad library to the RewardAd base class. loadReward creates and loads the
 * library's ad, and its listener forwards load, cache, show, reward, click, completion, close and
 * error events to base-class hooks. The current ad object is the shared state that bidding,
 * showing, pricing and availability all act on, and each of them falls back to doing nothing,
 * false or zero when it is null.
 */
package ad.ylh;

import android.app.Activity;
import android.content.Context;

import ad.bean.RewardAdConfig;
import ad.bidding.api.RewardAd;
import ad.network.AdErrorCode;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

public class LuckPresenter extends RewardAd {
    /**
     * Volatile because isAvailable reads it on a pool thread while load and destroy write it from
     * the caller's thread.
     */
    private volatile RewardVideoAD rewardVideoAd;
    private String posId;

    @Override
    public void loadInternal(Context context, RewardAdConfig o) {
        loadReward(context, o);
    }

    @Override
    public boolean isAvailable() {
        boolean ready = isAdValid();
        log("isReady = " + ready);
        return ready;
    }

    /**
     * 判断广告是否有效（在线程池中检查，最多等待 500 毫秒）
     */
    private boolean isAdValid() {
        boolean ready = false;
        // The check runs on a pool thread and is waited on for at most 500 ms; a timeout,
        // interruption or task exception is caught and reported as not ready, as is a null result.
        Future future = CBThreadUtils.runOnThreadPool(new Callable() {

            @Override
            public Object call() throws Exception {
                return checkValid();
            }

            private Boolean checkValid() {
                return rewardVideoAd != null && rewardVideoAd.isValid();
            }
        });
        try {
            Boolean aBoolean = (Boolean) future.get(500, TimeUnit.MILLISECONDS);
            if (aBoolean != null) {
                ready = aBoolean;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ready;
    }

    @Override
    public void destroy() {
        log("onDestroy");
        // Only the reference is cleared; afterwards isAvailable reports false, getPrice 0, and bid
        // results and show requests are ignored.
        rewardVideoAd = null;
    }

    /**
     * Pause and resume only log; they leave the ad untouched.
     */
    @Override
    public void pause() {
        log("onPause");
    }

    @Override
    public void resume() {
        log("onResume");
    }

    @Override
    public void onBidResult(boolean win, double price, int winSecondPrice, Map<String, Object> lossMap) {
        log("receiveBidResult = " + win);
        // Before a load or after destroy there is no ad, so the bid result is dropped.
        if (rewardVideoAd == null) {
            return;
        }
        // The price is truncated to int before the win is reported, e.g. 123.9 becomes 123; a loss
        // reports the winning second price instead.
        if (win) {
            rewardVideoAd.sendWinNotification(BidParams.winParams((int) price, 0));
        } else {
            rewardVideoAd.sendLossNotification(BidParams.lossParams(winSecondPrice));
        }
    }

    @Override
    public void onActivity(Activity activity) {
        log("showInUIThread");
        // Showing does nothing until a load has created an ad, or after destroy.
        if (rewardVideoAd != null) {
            rewardVideoAd.showAD(activity);
        }
    }

    private void log(String message) {
        AdLogger.log("YLHRewardAd", posId, message);
    }

    /**
     * 加载激励广告
     */
    public void loadReward(Context context, RewardAdConfig config) {
        // posId is stored first so the log line below and later callbacks carry it; each call
        // replaces the previous ad object.
        posId = config.posId;
        log("start load");
        rewardVideoAd = new RewardVideoAD(context, config.posId, new RewardVideoADListener() {
            @Override
            public void onADLoad() {
                log("onADLoad");
                notifyLoaded();
            }

            @Override
            public void onVideoCached() {
                log("onVideoCached");
                markCached();
            }

            @Override
            public void onADShow() {
                log("onADShow");
                notifyRewardedShow();
            }

            @Override
            public void onADExpose() {
                log("onADExpose");
            }

            @Override
            public void onReward(Map<String, Object> map) {
                log("onReward");
                // Reward amount and name come from the load config, not the callback; the
                // callback's map is forwarded unchanged as customData.
                RewardInfo rewardInfo = new RewardInfo();
                rewardInfo.rewardVerify = true;
                rewardInfo.rewardAmount = config.rewardAmount;
                rewardInfo.rewardName = config.rewardName;
                rewardInfo.customData = map;
                notifyRewardVerify(rewardInfo);
            }

            @Override
            public void onADClick() {
                log("onADClick");
                notifyRewardClick();
            }

            @Override
            public void onVideoComplete() {
                log("onVideoComplete");
                notifyVideoComplete();
            }

            @Override
            public void onADClose() {
                log("onADClose");
                notifyRewardedClosed();
            }

            @Override
            public void onError(AdError adError) {
                log("onError");
                // A null error still reports a load failure, using LOAD_ERROR's code with no ad
                // appended to its message.
                if (adError != null) {
                    notifyLoadFailed(adError.getErrorCode(), adError.getErrorMsg());
                } else {
                    notifyLoadFailed(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "no ad");
                }
            }

        }, !config.muted);
        rewardVideoAd.loadAD();
    }

    @Override
    public double getPrice() {
        // With no ad the price is 0.0, and a negative eCPM such as -1 is reported as 0, so callers
        // always get a value of at least zero.
        double cpm = rewardVideoAd != null ? rewardVideoAd.getECPM() : 0.0;
        log("getECPM = " + cpm);
        return cpm >= 0 ? cpm : 0;
    }
}
