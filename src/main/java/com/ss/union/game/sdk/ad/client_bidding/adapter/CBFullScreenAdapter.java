/*
 * Runs a client-side auction for one full-screen video slot and reports the winner to the
 * mediation framework. load hands the work to the UI thread, where loadInternal looks up the
 * network placements for the slot, creates one FullScreenAd per usable placement and starts a
 * timeout. Each load callback either drops its ad or passes it to handleAdLoaded, which keeps only
 * the highest-priced ad in chosenAd. When every ad has reported, or the timeout fires,
 * postLoadResult reports success or failure once. Ads still pending at that point are told they
 * lost. Later show, pause, resume, destroy and bid-result calls go only to chosenAd.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.reward.RewardItem;
import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.fullvideo.GMCustomFullVideoAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import ad.bidding.api.FullScreenAd;
import ad.network.AdErrorCode;
import ad.network.AdLoader;
import app.ad.log.AdLogger;
import ad.config.AdRequestManager;
import ad.bean.AdRequest;
import ad.bean.FullScreenAdRequest;
import ad.bean.RitRegistry.RitConfig;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CBFullScreenAdapter extends GMCustomFullVideoAdapter {
    private String adnSlotId = "";
    /**
     * Highest-priced ad loaded so far. It stays null until the first successful load and also when
     * every ad fails.
     */
    private FullScreenAd chosenAd;
    /**
     * Ads whose load has started but not yet reported. The load result is posted only once this
     * list is empty.
     */
    private final List<FullScreenAd> loadingAds = new LinkedList<>();
    /**
     * Set by stopTimeout so a timeout runnable that already started does nothing after the result
     * has been posted normally.
     */
    private boolean timeoutStopped = false;
    /**
     * Set when the timeout wins. From then on, load callbacks return early, so the result is not
     * posted a second time.
     */
    private boolean timedOut = false;
    // True while loadInternal is still starting ads, so a result reported inside loadAd cannot
    // end loading early.
    private boolean startingLoads = false;

    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Posted on the main looper by startTimeout. It posts whatever result exists at that moment,
     * which may be a failure if nothing has loaded yet.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            log("timeout runnable run " + timeoutStopped);
            if (!timeoutStopped) {
                timedOut = true;
                postLoadResult();
            }
        }
    };

    private boolean isTimedOut() {
        return timedOut;
    }

    /**
     * Called after each load report and once after the start loop. The call that finds no pending
     * loads cancels the timeout before posting, so the timeout cannot post a second result.
     */
    private void checkAllLoadingFinished() {
        if (loadingAds.isEmpty() && !startingLoads) {
            log("checkAllLoadingFinish mLoadingAdapterList is empty");
            stopTimeout();
            postLoadResult();
        } else {
            log("checkAllLoadingFinish mLoadingAdapterList is not empty");
        }
    }

    /**
     * Each null argument, and a slot with no placements, fails the load at once, before any
     * timeout is started.
     */
    private void loadInternal(Context context, final GMAdSlotFullVideo adSlot, GMCustomServiceConfig serviceConfig) {
        if (context == null) {
            log("context is null");
            AdErrorCode errorCode = AdErrorCode.LOAD_ERROR;
            callLoadFail(new GMCustomAdError(errorCode.code, errorCode.message + "context is null"));
            return;
        }
        if (adSlot == null) {
            log("adSlot is null");
            AdErrorCode errorCode = AdErrorCode.LOAD_ERROR;
            callLoadFail(new GMCustomAdError(errorCode.code, errorCode.message + "adSlot is null"));
            return;
        }
        if (serviceConfig == null) {
            log("serviceConfig is null");
            AdErrorCode errorCode = AdErrorCode.LOAD_ERROR;
            callLoadFail(new GMCustomAdError(errorCode.code, errorCode.message + "service config is null"));
            return;
        }
        adnSlotId = serviceConfig.getADNNetworkSlotId();
        log("ad start Load");
        // The placement list comes from the slot id set by the mediation service config, so the id
        // must be assigned first.
        List<RitConfig> rits = AdRequestManager.getRitAdnList(adnSlotId);
        if (rits == null || rits.size() <= 0) {
            log("find rits is empty");
            AdErrorCode errorCode = AdErrorCode.LOAD_ERROR;
            callLoadFail(new GMCustomAdError(errorCode.code, errorCode.message + serviceConfig.getADNNetworkSlotId() + " can not find rits: " + adnSlotId));
            return;
        }
        // The timeout starts before any ad is created, so it also covers ads that never call back.
        startTimeout();
        startingLoads = true;
        for (final RitConfig ritConfig : rits) {
            if (ritConfig == null) {
                log("skip load, because rit is null");
                continue;
            }
            if (ritConfig.adnType == null) {
                log("skip load, because rit.adnType is null = " + ritConfig);
                continue;
            }
            // Null entries, entries without a network type, and types that create no ad are
            // skipped. If all are skipped, the check after the loop posts a "no ad" failure.
            final FullScreenAd ad = ritConfig.adnType.createFullScreenAd();
            if (ad == null) {
                log("skip load, because create FullScreen Ad is null");
                continue;
            }
            log("start load " + ritConfig);
            // The ad is added to the pending list before loadAd, so a callback made during loadAd
            // can remove it.
            loadingAds.add(ad);
            ad.setListener(new FullScreenAd.FullScreenAdListener() {
                @Override
                public void onAdLoadFailedUIThread(int code, String error) {
                    log("rit id = " + ritConfig.adnRitId
                            + ", " + ritConfig.adnType.toString() + " onAdLoadFailedUIThread code = " + code + " msg = " + error);
                    // After a timeout the ad was already reported as lost with TIME_OUT, so this
                    // failure is not reported again.
                    if (isTimedOut()) {
                        log("onAdLoadFailedUIThread timeout");
                        return;
                    }
                    // The failed ad is reported as lost with NO_AD before it leaves the pending
                    // list.
                    ad.notifyBidResult(false, 0, AdLoader.NO_AD.getLossReason(), null);
                    loadingAds.remove(ad);
                    checkAllLoadingFinished();
                }

                @Override
                public void onAdLoadedUIThread() {
                    log("rit id = " + ritConfig.adnRitId
                            + ", " + ritConfig.adnType.toString() + " onAdLoadedUIThread");
                    if (isTimedOut()) {
                        log("onAdLoadedUIThread timeout");
                        return;
                    }
                    // The ad is removed before the price comparison, so checkAllLoadingFinished
                    // sees the list without it.
                    loadingAds.remove(ad);
                    handleAdLoaded(ad);
                    checkAllLoadingFinished();
                }

                @Override
                public void onAdVideoCacheUIThread() {
                    log("rit id = " + ritConfig.adnRitId
                            + ", " + ritConfig.adnType.toString() + " onAdVideoCacheUIThread");
                    // Cache events may arrive before the auction ends. cacheReady ignores them
                    // until this ad is the winner and no load is pending.
                    cacheReady(ad);
                }


                @Override
                public void onFullScreenAdClickUIThread() {
                    log("rit id = " + ritConfig.adnRitId
                            + ", " + ritConfig.adnType.toString() + " onFullScreenAdClickUIThread");
                    callFullVideoAdClick();
                }

                @Override
                public void onFullScreenAdClosedUIThread() {
                    log("rit id = " + ritConfig.adnRitId
                            + "," + ritConfig.adnType.toString() + " onFullScreenAdClosedUIThread");
                    callFullVideoAdClosed();
                }

                @Override
                public void onFullScreenAdErrorUIThread() {
                    log("rit id = " + ritConfig.adnRitId
                            + "," + ritConfig.adnType.toString() + " onFullScreenAdErrorUIThread");
                    callFullVideoError();
                }

                @Override
                public void onFullScreenAdRewardVerifyUIThread(final FullScreenAd.FullScreenRewardInfo rewardInfo) {
                    // Reward verification is always reported as passed. The amount, name and
                    // custom data are passed through from the network's reward info.
                    callFullVideoRewardVerify(new RewardItem() {
                        @Override
                        public boolean rewardVerify() {
                            return true;
                        }

                        @Override
                        public float getAmount() {
                            return rewardInfo.rewardAmount;
                        }

                        @Override
                        public String getRewardName() {
                            return rewardInfo.rewardName;
                        }

                        @Override
                        public Map<String, Object> getCustomData() {
                            return rewardInfo.customData;
                        }
                    });
                }

                @Override
                public void onFullScreenAdShowUIThread() {
                    log("rit id = " + ritConfig.adnRitId
                            + ", " + ritConfig.adnType.toString() + " onFullScreenAdShowUIThread");
                    callFullVideoAdShow();
                }

                @Override
                public void onFullScreenAdSkippedUIThread() {
                    callFullVideoSkippedVideo();
                }

                @Override
                public void onFullVideoCompleteUIThread() {
                    log("rit id = " + ritConfig.adnRitId
                            + "," + ritConfig.adnType.toString() + " onFullVideoCompleteUIThread");
                    callFullVideoComplete();
                }
            });

            // Reward amount and name come from the mediation slot, so every network gets the same
            // reward settings.
            FullScreenAdRequest adRequest = new FullScreenAdRequest(ritConfig.adnRitId, adSlot.getRewardAmount(), adSlot.getRewardName());
            // orientation 2 is landscape
            adRequest.landscape = adSlot.getOrientation() == 2;
            ad.loadAd(context, adRequest);

        }
        // This is cleared only after all loads are started. A result reported during the loop is
        // therefore held until the check below.
        startingLoads = false;

        // This covers ads that all reported inside loadAd, and a loop that started nothing. In
        // both cases nothing is left pending, so the result is posted here.
        checkAllLoadingFinished();
    }

    /**
     * A strictly higher price replaces the winner. On a tie the earlier ad stays chosen. For
     * example, with chosen 10 and new 12, the old ad loses with LOW_PRICE. With chosen 10 and new
     * 10, the new ad loses.
     */
    private void handleAdLoaded(FullScreenAd ad) {
        if (chosenAd == null) {
            log("handledAdLoaded mChosenNetwork is null, select it");
            chosenAd = ad;
            return;
        }
        if (ad.getPrice() > chosenAd.getPrice()) {
            log("handledAdLoaded mChosenNetwork is small adnNetwork");
            chosenAd.notifyBidResult(false, 0, AdLoader.LOW_PRICE.getLossReason(), null);
            chosenAd = ad;
            return;
        }
        log("handledAdLoaded adnNetwork  is small mChosenNetwork");
        ad.notifyBidResult(false, 0, AdLoader.LOW_PRICE.getLossReason(), null);
    }

    private void log(String msg) {
        AdLogger.log("CBFullScreenAdapter", adnSlotId, msg);
    }

    /**
     * Reached once, either from checkAllLoadingFinished or from the timeout runnable. The success
     * or failure report comes before the loss notices for pending ads.
     */
    private void postLoadResult() {
        if (chosenAd == null) {
            log("postLoadResult mChosenNetwork is null");
            AdErrorCode errorCode = AdErrorCode.LOAD_ERROR;
            callLoadFail(new GMCustomAdError(errorCode.code, errorCode.message + "no ad"));
        } else {
            // With bidding type 1, the chosen ad's price is passed as the ecpm. Any other type
            // reports success without a price.
            if (isBiddingMode()) {
                double ecpm = chosenAd.getPrice();
                log("postLoadResult callLoadSuccess ecpm = " + ecpm);
                callLoadSuccess(ecpm);
            } else {
                log("postLoadResult callLoadSuccess");
                callLoadSuccess();
            }
        }
        // Only non-empty on the timeout path. Each ad still loading is told it lost with TIME_OUT
        // and is dropped.
        if (!loadingAds.isEmpty()) {
            log("postLoadResult mLoadingAdapterList is not empty");
            for (FullScreenAd network : loadingAds) {
                network.notifyBidResult(false, 0, AdLoader.TIME_OUT.getLossReason(), null);
            }
            loadingAds.clear();
        }
        // The pending list is now empty, so a winner that was already cached is reported as cached
        // here.
        if (chosenAd != null) {
            cacheReady(chosenAd);
        }
    }

    /**
     * All four conditions must hold. For example, a cache event from an ad that later loses its
     * price comparison never reaches the framework.
     */
    private void cacheReady(FullScreenAd ad) {
        if (loadingAds.isEmpty() && !startingLoads && chosenAd == ad && ad.isCached()) {
            log("postAdCached");
            callAdVideoCache();
        }
    }

    private boolean isBiddingMode() {
        return getBiddingType() == 1;
    }

    /**
     * The delay from AdRequestManager is passed to Handler.postDelayed, so it is in milliseconds.
     */
    private void startTimeout() {
        long timeout = AdRequestManager.getTimeout();
        log("start timeout " + timeout);
        mainHandler.postDelayed(timeoutRunnable, timeout);
    }

    /**
     * The flag is set along with the callback removal, for a runnable that has already been
     * dequeued.
     */
    private void stopTimeout() {
        log("stop timeout");
        timeoutStopped = true;
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    //判断广告是否ready
    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // Readiness depends only on the chosen ad. It is never ready before an ad has loaded.
        if (chosenAd != null && chosenAd.isAvailable()) {
            log("isReady = true");
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            log("isReady = false");
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    /**
     * All of loadInternal runs on the UI thread through CBThreadUtils. The timeout handler and
     * listener callbacks share state with it there.
     */
    @Override
    public void load(final Context context, final GMAdSlotFullVideo adSlot, final GMCustomServiceConfig serviceConfig) {
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadInternal(context, adSlot, serviceConfig);
            }
        });
    }

    /**
     * Only the chosen ad is destroyed. The auction's other ads are not referenced after the load
     * result.
     */
    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
        if (chosenAd != null) {
            chosenAd.destroy();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
        if (chosenAd != null) {
            chosenAd.pause();
        }
    }


    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
        if (chosenAd != null) {
            chosenAd.resume();
        }
    }


    /**
     * The framework's bid outcome is forwarded only to the chosen ad. Losing ads were already told
     * during the auction.
     */
    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        log("receiveBidResult win = " + win + " winnerPrice = " + winnerPrice + " loseReason = " + loseReason + " extra = " + extra);
        if (chosenAd != null) {
            chosenAd.notifyBidResult(win, winnerPrice, loseReason, extra);

        }
    }

    //展示广告
    @Override
    public void showAd(Activity activity) {
        log("start showAd");
        // If no ad was chosen, the call only logs and shows nothing.
        if (chosenAd != null) {
            chosenAd.dispatchActivity(activity);
        }
    }


}
