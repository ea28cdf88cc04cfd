/*
 * Loads a Kuaishou rewarded video for one placement, shows it in an activity and relays its
 * lifecycle to the RewardAd base class. loadInternal stores the config and placement id, then asks
 * the SDK's load manager for ads; the first ad of each returned list is kept, with the result
 * callback reporting loaded and the cache callback marking it cached. onActivity must follow a
 * load: it wires listeners for the first video and for the play-again round, then starts playback.
 * Price and availability are read from the held ad, bid outcomes are reported back to it, and
 * destroy drops it.
 */
package app.ad.kuaishou;

import android.app.Activity;
import android.content.Context;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.api.KsVideoPlayConfig;

import ad.bean.RewardAdConfig;
import ad.network.AdErrorCode;
import ad.bidding.api.RewardAd;

import java.util.List;
import java.util.Map;

public class KsRewardVideoAdAdapter extends RewardAd {
    /**
     * Set on each load and null until the first one; supplies the landscape flag and the reward
     * amount and name.
     */
    private RewardAdConfig adInfo;
    /**
     * Replaced by both load callbacks and cleared by destroy; every method that uses it checks for
     * null first.
     */
    private KsRewardVideoAd ksRewardVideoAd;
    /**
     * Placement id copied from the config; parsed as a long for the SDK scene and passed to logs
     * and BidUtils.
     */
    private String posId;

    @Override
    public void loadInternal(Context context, RewardAdConfig adInfo) {
        this.loadRewardVideo(context, adInfo);
    }

    @Override
    public boolean isAvailable() {
        // False with no ad; otherwise the SDK decides through isAdEnable, so a held ad can still
        // be unavailable.
        boolean result = false;
        if (ksRewardVideoAd != null) {
            result = ksRewardVideoAd.isAdEnable();
        }

        log("isReady = " + result);

        return result;
    }

    @Override
    public void onBidResult(final boolean winResult, final double winnerPrice, final int reason, final Map<String, Object> extes) {
        log("receiveBidResult = " + winResult);
        if (this.ksRewardVideoAd != null) {

            // Same bid reporting as the feed adapter: a win sets the eCPM from BidUtils, a loss
            // reports a failure code and lose reason.
            if (winResult) {
                this.ksRewardVideoAd.setBidEcpm(BidUtils.getWinEcpm(posId, getPrice()));
            } else {
                this.ksRewardVideoAd.reportAdExposureFailed(BidUtils.getExposureFailCode(reason), BidUtils.getLoseReason(posId, winnerPrice));
            }
        } else {
            log("receiveBidResultInUIThread ksRewardVideoAd is null");
        }
    }

    @Override
    public void onActivity(Activity activity) {
        if (ksRewardVideoAd != null) {
            log("showInUIThread");
            // Landscape is used only when a config is present and asks for it; otherwise
            // showLandscape gets false.
            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(adInfo != null && adInfo.landscape)
                    .build();
            // Both listeners are installed before showRewardVideoAd, so callbacks from this show
            // reach them.
            ksRewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    logEvent(KsRewardVideoAdAdapter.this, "onAdClicked");
                    notifyAdClicked(KsRewardVideoAdAdapter.this);
                }

                @Override
                public void onPageDismiss() {
                    // Log labels differ from the SDK callback names: dismiss logs as onADClose,
                    // play start as onADShow, play end as onVideoComplete and skip as
                    // onSkippedVideo, which matters when searching logs.
                    logEvent(KsRewardVideoAdAdapter.this, "onADClose");
                    notifyPageDismiss(KsRewardVideoAdAdapter.this);
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    logEvent(KsRewardVideoAdAdapter.this, "onVideoPlayError params1 = " + code
                            + "---params2 = " + extra);
                    notifyVideoPlayError(KsRewardVideoAdAdapter.this);
                }

                @Override
                public void onVideoPlayEnd() {
                    logEvent(KsRewardVideoAdAdapter.this, "onVideoComplete");
                    notifyVideoEnd(KsRewardVideoAdAdapter.this);
                }

                @Override
                public void onVideoSkipToEnd(long l) {
                    // The skip position argument is ignored.
                    logEvent(KsRewardVideoAdAdapter.this, "onSkippedVideo");
                    notifyVideoSkip(KsRewardVideoAdAdapter.this);
                }

                @Override
                public void onVideoPlayStart() {
                    logEvent(KsRewardVideoAdAdapter.this, "onADShow");
                    notifyVideoStart(KsRewardVideoAdAdapter.this);
                }

                @Override
                public void onRewardVerify() {
                    logEvent(KsRewardVideoAdAdapter.this, "onRewardVerify");
                    // The reward is marked verified; amount and name come from the config when one
                    // is stored, and otherwise keep RewardInfo's defaults.
                    RewardInfo rewardInfo = new RewardInfo();
                    rewardInfo.rewardVerify = true;
                    if (getAdInfo(KsRewardVideoAdAdapter.this) != null) {
                        rewardInfo.rewardAmount = getAdInfo(KsRewardVideoAdAdapter.this).rewardAmount;
                        rewardInfo.rewardName = getAdInfo(KsRewardVideoAdAdapter.this).rewardName;
                    }

                    notifyRewardResult(KsRewardVideoAdAdapter.this, rewardInfo);
                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }

                @Override
                public void onExtraRewardVerify(int i) {

                }
            });

            // Callbacks for the "play again" round offered after the first video.
            ksRewardVideoAd.setRewardPlayAgainInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
                // Each play-again callback forwards to the same base notification as its
                // first-round counterpart, so base-class listeners see a second round as a repeat
                // of the first round's events, reward included.
                @Override
                public void onAdClicked() {
                    logEvent(KsRewardVideoAdAdapter.this, "onAdClicked");
                    notifyPlayAgainClicked(KsRewardVideoAdAdapter.this);
                }

                @Override
                public void onPageDismiss() {
                    logEvent(KsRewardVideoAdAdapter.this, "onADClose");
                    notifyPlayAgainClosed(KsRewardVideoAdAdapter.this);
                }

                @Override
                public void onVideoPlayError(int params1, int params2) {
                    logEvent(KsRewardVideoAdAdapter.this, "onVideoPlayError params1 = " + params1
                            + "---params2 = " + params2);
                    notifyPlayAgainError(KsRewardVideoAdAdapter.this);
                }

                @Override
                public void onVideoPlayEnd() {
                    logEvent(KsRewardVideoAdAdapter.this, "onVideoComplete");
                    notifyPlayAgainEnd(KsRewardVideoAdAdapter.this);
                }

                @Override
                public void onVideoSkipToEnd(long l) {
                    logEvent(KsRewardVideoAdAdapter.this, "onSkippedVideo");
                    notifyPlayAgainSkip(KsRewardVideoAdAdapter.this);
                }

                @Override
                public void onVideoPlayStart() {
                    logEvent(KsRewardVideoAdAdapter.this, "onADShow");
                    notifyPlayAgainStart(KsRewardVideoAdAdapter.this);
                }

                @Override
                public void onRewardVerify() {
                    logEvent(KsRewardVideoAdAdapter.this, "onRewardVerify");
                    RewardInfo rewardInfo = new RewardInfo();
                    rewardInfo.rewardVerify = true;
                    if (getAdInfo(KsRewardVideoAdAdapter.this) != null) {
                        rewardInfo.rewardAmount = getAdInfo(KsRewardVideoAdAdapter.this).rewardAmount;
                        rewardInfo.rewardName = getAdInfo(KsRewardVideoAdAdapter.this).rewardName;
                    }

                    notifyResultReward(KsRewardVideoAdAdapter.this, rewardInfo);
                }

                @Override
                public void onRewardStepVerify(int i, int i1) {

                }

                @Override
                public void onExtraRewardVerify(int i) {

                }
            });
            ksRewardVideoAd.showRewardVideoAd(activity, videoPlayConfig);
        } else {
            log("showInUIThread error ksRewardVideoAd is null");
        }
    }

    @Override
    public void destroy() {
        log("onDestroy");
        // Only the reference is dropped; afterwards isAvailable is false, getPrice is 0 and
        // onActivity just logs.
        ksRewardVideoAd = null;
    }

    @Override
    public void pause() {
        // Pause and resume only log; the SDK ad receives no lifecycle call.
        log("onPause");
    }

    @Override
    public void resume() {
        log("onResume");
    }

    @Override
    public double getPrice() {
        // A negative eCPM from the SDK is reported as 0, as is a missing ad; the log keeps the raw
        // value.
        double result = 0;
        if (ksRewardVideoAd != null) {
            result = ksRewardVideoAd.getECPM();
        }
        log("getECPM = " + result);
        if (result < 0) {
            result = 0;
        }

        return result;
    }

    public void loadRewardVideo(Context context, final RewardAdConfig adConfig) {
        // posId and adInfo are stored before the load can fail, so logs and reward callbacks have
        // them even if loading never starts. adConfig must be non-null since it is dereferenced
        // here.
        this.posId = adConfig.posId;
        this.adInfo = adConfig;
        KsLoadManager sdkLoader = KsAdSDK.getLoadManager();
        if (sdkLoader != null) {
            log("start load");
            // Any exception while building the scene or starting the load, such as a posId that
            // Long.parseLong rejects, is caught below and logged.
            try {
                KsScene scene = new KsScene.Builder(Long.parseLong(this.posId)).build();
                sdkLoader.loadRewardVideoAd(scene, new KsLoadManager.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        logEvent(KsRewardVideoAdAdapter.this, "onError code = " + code + "---message = " + message);
                        notifyLoadError(KsRewardVideoAdAdapter.this, code, message);
                    }

                    @Override
                    public void onRewardVideoResult(final List<KsRewardVideoAd> list) {
                        logEvent(KsRewardVideoAdAdapter.this, "onADLoad list.size = " + (list == null ? 0 : list.size()));

                        // Only the first ad of the list is kept; a null or empty list becomes a
                        // load failure with the LOAD_ERROR code and "no ad" appended to its
                        // message.
                        if (list != null && list.size() > 0) {
                            // The result callback stores the ad and reports it loaded; the cache
                            // callback below stores the first ad again and marks it cached, so the
                            // held ad is whichever list arrived last.
                            setRewardVideoAd(KsRewardVideoAdAdapter.this, list.get(0));
                            notifyResultLoaded(KsRewardVideoAdAdapter.this);
                        } else {
                            notifyResultError(KsRewardVideoAdAdapter.this, AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "no ad");
                        }
                    }

                    @Override
                    public void onRewardVideoAdLoad(final List<KsRewardVideoAd> list) {
                        logEvent(KsRewardVideoAdAdapter.this, "onVideoCached list.size = " + (list == null ? 0 : list.size()));

                        if (list != null && list.size() > 0) {
                            setRewardVideoAd(KsRewardVideoAdAdapter.this, list.get(0));
                            notifyAdLoaded(KsRewardVideoAdAdapter.this);
                        } else {
                            notifyVideoLoadError(KsRewardVideoAdAdapter.this, AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "no ad");
                        }
                    }
                });
            } catch (Exception exception) {
                logError("load exception", exception);
            }
        } else {
            // When the SDK has no load manager, the attempt is reported as a load error.
            log("loadInThread error loadManager is null");
            notifyLoadError(KsRewardVideoAdAdapter.this, AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "loadManager is null");
        }
    }

    /**
     * Lets the SDK callbacks log through the adapter's private log.
     */
    public static void logEvent(KsRewardVideoAdAdapter adapter, String message) {
        adapter.log(message);
    }

    /**
     * Tag KSRewardAd; posId is null in these lines until the first load.
     */
    private void log(final String message) {
        AdLog.log("KSRewardAd", this.posId, message);
    }

    private void logError(final String message, final Throwable e) {
        AdLog.logError("KSRewardAd", this.posId, message, e);
    }

    /**
     * Stores the ad on the adapter and returns the same object.
     */
    public static KsRewardVideoAd setRewardVideoAd(final KsRewardVideoAdAdapter adapter, final KsRewardVideoAd ksRewardVideoAd) {
        adapter.ksRewardVideoAd = ksRewardVideoAd;
        return ksRewardVideoAd;
    }

    /**
     * Cache completion maps to markCached, distinct from notifyLoaded used for the result
     * callback.
     */
    public static void notifyAdLoaded(KsRewardVideoAdAdapter adapter) {
        adapter.markCached();
    }

    /**
     * This and the other two load-error helpers all forward to notifyLoadFailed.
     */
    public static void notifyLoadError(KsRewardVideoAdAdapter adapter, int code, String message) {
        adapter.notifyLoadFailed(code, message);
    }

    public static void notifyVideoLoadError(KsRewardVideoAdAdapter adapter, int code, String message) {
        adapter.notifyLoadFailed(code, message);
    }

    public static void notifyAdClicked(KsRewardVideoAdAdapter adapter) {
        adapter.notifyRewardClick();
    }

    public static void notifyPageDismiss(KsRewardVideoAdAdapter adapter) {
        adapter.notifyRewardedClosed();
    }

    public static void notifyVideoPlayError(KsRewardVideoAdAdapter adapter) {
        adapter.notifyVideoError();
    }

    public static void notifyVideoEnd(KsRewardVideoAdAdapter adapter) {
        adapter.notifyVideoComplete();
    }

    public static void notifyVideoSkip(KsRewardVideoAdAdapter adapter) {
        adapter.notifySkipped();
    }

    public static void notifyVideoStart(KsRewardVideoAdAdapter adapter) {
        adapter.notifyRewardedShow();
    }

    public static void notifyRewardResult(final KsRewardVideoAdAdapter adapter, final RewardInfo rewardInfo) {
        adapter.notifyRewardVerify(rewardInfo);
    }

    /**
     * Returns the config stored by the last load, or null before any load.
     */
    public static RewardAdConfig getAdInfo(KsRewardVideoAdAdapter adapter) {
        return adapter.adInfo;
    }

    /**
     * Same targets as the first-round helpers above: click, close, error, complete, skip and show.
     */
    public static void notifyPlayAgainClicked(KsRewardVideoAdAdapter adapter) {
        adapter.notifyRewardClick();
    }

    public static void notifyPlayAgainClosed(KsRewardVideoAdAdapter adapter) {
        adapter.notifyRewardedClosed();
    }

    public static void notifyPlayAgainError(KsRewardVideoAdAdapter adapter) {
        adapter.notifyVideoError();
    }

    public static void notifyPlayAgainEnd(KsRewardVideoAdAdapter adapter) {
        adapter.notifyVideoComplete();
    }

    public static void notifyPlayAgainSkip(KsRewardVideoAdAdapter adapter) {
        adapter.notifySkipped();
    }

    public static void notifyPlayAgainStart(KsRewardVideoAdAdapter adapter) {
        adapter.notifyRewardedShow();
    }

    public static void notifyResultLoaded(KsRewardVideoAdAdapter adapter) {
        adapter.notifyLoaded();
    }

    public static void notifyResultError(KsRewardVideoAdAdapter adapter, int code, String message) {
        adapter.notifyLoadFailed(code, message);
    }

    public static void notifyResultReward(KsRewardVideoAdAdapter adapter, RewardInfo rewardInfo) {
        adapter.notifyRewardVerify(rewardInfo);
    }
}
