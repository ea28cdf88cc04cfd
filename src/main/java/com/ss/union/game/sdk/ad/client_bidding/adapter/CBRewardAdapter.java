/*
 * Runs a client-side auction for one rewarded-video slot. A load hops to the UI thread, looks up
 * the sub-network configs for the slot id, starts one RewardAd per config and keeps the
 * highest-priced one that loads. A main-looper timer and the list of pending loads race to decide
 * when the result is reported to the mediation layer. After that, lifecycle, bid-result and show
 * calls go to the chosen ad, and each sub-network's playback events are forwarded to the mediation
 * callbacks.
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
import com.bytedance.msdk.api.v2.ad.custom.reward.GMCustomRewardAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import ad.bidding.api.AdBase;
import ad.bidding.api.RewardAd;
import ad.config.AdRequestManager;
import app.ad.log.AdLogger;
import ad.bean.AdRequest;
import ad.bean.RewardAdConfig;
import ad.bean.RitRegistry.RitConfig;
import ad.network.AdErrorCode;
import ad.network.AdLoader;
import ad.network.AdnType;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CBRewardAdapter extends GMCustomRewardAdapter {

    /**
     * Current auction leader. It is replaced only by a strictly higher price, and it stays null
     * until some sub-network loads.
     */
    private RewardAd chosenNetwork;
    /**
     * Taken from the service config at load time and used as the tag in every log line, so it is
     * empty for anything logged before a load.
     */
    private String networkSlotId = "";
    /**
     * Loads that have been issued but have not answered yet. Each load callback removes its ad,
     * and postLoadResult clears whatever is left.
     */
    private final List<RewardAd> loadingAdapters = new LinkedList<>();

    /**
     * Set by stopTimeout so the runnable does nothing if it still runs after the result was posted
     * early.
     */
    private boolean timeoutStopped = false;
    /**
     * Once true, load callbacks return at once, so late results cannot change the winner or report
     * a second time.
     */
    private boolean timeout = false;
    /**
     * True while the loop is still issuing loads. A callback that fires inside loadAd could empty
     * the list before the next ad is added, so finish checks must wait for this flag to clear.
     */
    private boolean startingLoads = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Fires after the configured delay unless stopped. It marks the auction as timed out and
     * reports with whatever has loaded by then.
     */
    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            log("timeout runnable run " + timeoutStopped);
            if (!timeoutStopped) {
                timeout = true;
                postLoadResult();
            }
        }
    };

    private boolean isTimeout() {
        return timeout;
    }

    /**
     * Called after each load callback and once after the issuing loop. With three loads where two
     * have answered, the list holds one and nothing happens; when the third answers, the timer is
     * stopped and the result posted.
     */
    private void checkAllLoadingFinish() {
        if (startingLoads) {
            log("checkAllLoadingFinish loads are still being issued");
            return;
        }
        if (loadingAdapters.isEmpty()) {
            log("checkAllLoadingFinish mLoadingAdapterList is empty");
            stopTimeout();
            postLoadResult();
        } else {
            log("checkAllLoadingFinish mLoadingAdapterList is not empty");
        }
    }

    /**
     * Each missing argument fails the load at once with LOAD_ERROR plus the reason, and no timer
     * or sub-load is started.
     */
    private void loadAds(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig) {
        if (context == null) {
            log("context is null");
            callLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "context is null"));
            return;
        }
        if (adSlot == null) {
            log("adSlot is null");
            callLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "adSlot is null"));
            return;
        }
        if (serviceConfig == null) {
            log("serviceConfig is null");
            callLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "service config is null"));
            return;
        }

        networkSlotId = serviceConfig.getADNNetworkSlotId();
        log("ad start Load");
        List<RitConfig> ritConfigList = AdRequestManager.getRitAdnList(networkSlotId);
        // The timer is started only when configs exist. A null or empty list fails directly and
        // starts no timer.
        if (ritConfigList != null && ritConfigList.size() > 0) {
            startTimeout();
            startingLoads = true;
            for (RitConfig ritConfig : ritConfigList) {
                if (ritConfig == null) {
                    log("skip load, because rit is null");
                    continue;
                }
                AdnType adnType = ritConfig.adnType;
                if (adnType == null) {
                    log("skip load, because rit.adnType is null = " + ritConfig);
                    continue;
                }
                // A network type may yield no RewardAd; that config is skipped and never enters
                // the pending list.
                final RewardAd rewardAd = adnType.createRewardAd();
                if (rewardAd != null) {
                    log("start load " + ritConfig);
                    // The ad is added before its listener and load are set up, so a callback
                    // during loadAd finds it in the list.
                    loadingAdapters.add(rewardAd);
                    rewardAd.setListener(new RewardAd.RewardAdListener() {
                        @Override
                        public void onAdLoadFailedUIThread(int errCode, String msg) {
                            log("rit id = " + ritConfig.adnRitId + ", " + ritConfig.adnType.toString() + " onAdLoadFailedUIThread code = " + errCode + " msg = " + msg);
                            // After a timeout the result is already posted and the list cleared,
                            // so this failure is only logged.
                            if (isTimeout()) {
                                log("onAdLoadFailedUIThread timeout");
                                return;
                            }
                            // A failed sub-load is told it lost, with the no-ad reason, before it
                            // leaves the pending list.
                            rewardAd.notifyBidResult(false, 0, AdLoader.NO_AD.getLossReason(), null);
                            loadingAdapters.remove(rewardAd);
                            checkAllLoadingFinish();
                        }

                        @Override
                        public void onAdLoadedUIThread() {
                            log("rit id = " + ritConfig.adnRitId + ", " + ritConfig.adnType.toString() + " onAdLoadedUIThread");
                            if (isTimeout()) {
                                log("onAdLoadedUIThread timeout");
                                return;
                            }
                            // Removal comes before handleAdLoaded and the finish check, so the
                            // check sees this ad as answered.
                            loadingAdapters.remove(rewardAd);
                            handleAdLoaded(rewardAd);
                            checkAllLoadingFinish();
                        }

                        @Override
                        public void onAdVideoCacheUIThread() {
                            log("rit id = " + ritConfig.adnRitId + ", " + ritConfig.adnType.toString() + " onAdVideoCacheUIThread");
                            // Forwarded only if this ad is the winner and the auction has settled;
                            // see postAdCached.
                            postAdCached(rewardAd);
                        }

                        @Override
                        public void onRewardClickUIThread() {
                            log("rit id = " + ritConfig.adnRitId + ", " + ritConfig.adnType.toString() + " onRewardClickUIThread");
                            CBRewardAdapter.this.callRewardClick();
                        }

                        @Override
                        public void onRewardVerifyUIThread(final RewardAd.RewardInfo rewardInfo) {
                            log("rit id = " + ritConfig.adnRitId + ", " + ritConfig.adnType.toString() + " onRewardVerifyUIThread");
                            // Wraps the sub-network's reward info in the mediation RewardItem,
                            // reading the fields each time a getter is called.
                            CBRewardAdapter.this.callRewardVerify(new RewardItem() {
                                @Override
                                public float getAmount() {
                                    return rewardInfo.rewardAmount;
                                }

                                @Override
                                public Map<String, Object> getCustomData() {
                                    return rewardInfo.customData;
                                }

                                @Override
                                public String getRewardName() {
                                    return rewardInfo.rewardName;
                                }

                                @Override
                                public boolean rewardVerify() {
                                    return rewardInfo.rewardVerify;
                                }
                            });
                        }

                        @Override
                        public void onRewardedAdClosedUIThread() {
                            log("rit id = " + ritConfig.adnRitId + ", " + ritConfig.adnType.toString() + " onRewardedAdClosedUIThread");
                            callRewardedAdClosed();
                        }

                        @Override
                        public void onRewardedAdShowUIThread() {
                            log("rit id = " + ritConfig.adnRitId + ", " + ritConfig.adnType.toString() + " onRewardedAdShowUIThread");
                            callRewardedAdShow();
                        }

                        @Override
                        public void onSkippedVideoUIThread() {
                            log("rit id = " + ritConfig.adnRitId + ", " + ritConfig.adnType.toString() + " onSkippedVideoUIThread");
                            callRewardSkippedVideo();
                        }

                        @Override
                        public void onVideoCompleteUIThread() {
                            log("rit id = " + ritConfig.adnRitId + ", " + ritConfig.adnType.toString() + " onVideoCompleteUIThread");
                            callRewardVideoComplete();
                        }

                        @Override
                        public void onVideoErrorUIThread() {
                            log("rit id = " + ritConfig.adnRitId + ", " + ritConfig.adnType.toString() + " onVideoErrorUIThread");
                            callRewardVideoError();
                        }
                    });
                    // Reward amount, name and mute come from the slot. An orientation value of 2
                    // turns on landscape.
                    RewardAdConfig rewardConfig = new RewardAdConfig(ritConfig.adnRitId, adSlot.getRewardAmount(), adSlot.getRewardName(), adSlot.isMuted());
                    rewardConfig.landscape = (adSlot.getOrientation() == 2);
                    rewardAd.loadAd(context, rewardConfig);
                } else {
                    log("skip load, because createRewardAd is null");
                }
            }

            // When every config was skipped the list is empty here, so the check stops the timer
            // and posts a "no ad" failure.
            startingLoads = false;
            checkAllLoadingFinish();
        } else {
            log("find rits is empty");
            callLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + serviceConfig.getADNNetworkSlotId() + " can not find rits: " + networkSlotId));
        }
    }

    /**
     * Keeps the higher price, and a tie keeps the earlier ad. With a leader at 5 and a new ad at
     * 8, the old leader is told LOW_PRICE and replaced; a new ad at 5 is the one told LOW_PRICE.
     */
    private void handleAdLoaded(RewardAd adNetwork) {
        if (chosenNetwork == null) {
            log("handledAdLoaded mChosenNetwork is null, select it");
            chosenNetwork = adNetwork;
        } else {
            if (adNetwork.getPrice() > chosenNetwork.getPrice()) {
                log("handledAdLoaded mChosenNetwork is small adnNetwork");
                chosenNetwork.notifyBidResult(false, 0, AdLoader.LOW_PRICE.getLossReason(), null);
                chosenNetwork = adNetwork;
            } else {
                log("handledAdLoaded adnNetwork  is small mChosenNetwork");
                adNetwork.notifyBidResult(false, 0, AdLoader.LOW_PRICE.getLossReason(), null);
            }
        }
    }

    private void log(String msg) {
        AdLogger.log("CBRewardAdapter", networkSlotId, msg);
    }

    /**
     * Reports failure when nothing loaded. Otherwise it reports success, passing the winner's
     * price as ecpm when the bidding type is 1. Loads still pending, which can only remain on the
     * timeout path, are told they lost by TIME_OUT.
     */
    private void postLoadResult() {
        if (chosenNetwork == null) {
            log("postLoadResult mChosenNetwork is null");
            callLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "no ad"));
        } else {
            if (isBidding()) {
                double ecpm = chosenNetwork.getPrice();
                log("postLoadResult callLoadSuccess ecpm = " + ecpm);
                callLoadSuccess(ecpm);
            } else {
                log("postLoadResult callLoadSuccess");
                callLoadSuccess();
            }
        }

        if (!loadingAdapters.isEmpty()) {
            log("postLoadResult mLoadingAdapterList is not empty");
            // Aliases the same list rather than copying it; it is cleared only after the loop, so
            // iteration is not disturbed.
            final List<RewardAd> waitingList = loadingAdapters;
            for (RewardAd ad : waitingList) {
                ad.notifyBidResult(false, 0, AdLoader.TIME_OUT.getLossReason(), null);
            }
            loadingAdapters.clear();
        }

        // With the list now empty, postAdCached can pass its check, so a video that cached before
        // the auction settled is reported here.
        if (chosenNetwork != null) {
            postAdCached(chosenNetwork);
        }
    }

    /**
     * Reports caching only when no loads are pending or being issued, the ad is the winner, and it
     * says it is cached. Otherwise, in the cases reaching postLoadResult, the report waits for the
     * call made there.
     */
    private void postAdCached(RewardAd ad) {
        if (loadingAdapters.isEmpty() && !startingLoads) {
            if (chosenNetwork == ad) {
                if (ad.isCached()) {
                    log("postAdCached");
                    callAdVideoCache();
                }
            }
        }
    }

    /**
     * Bidding type 1 means the adapter reports its own price; any other type reports plain
     * success.
     */
    private boolean isBidding() {
        return getBiddingType() == 1;
    }

    private void startTimeout() {
        // postDelayed takes milliseconds, so the configured value is used as a millisecond delay.
        long timeout = AdRequestManager.getTimeout();
        log("start timeout " + timeout);
        handler.postDelayed(timeoutRunnable, timeout);
    }

    private void stopTimeout() {
        log("stop timeout");
        timeoutStopped = true;
        handler.removeCallbacks(timeoutRunnable);
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // Ready only when a winner exists and that winner reports itself available.
        AdBase ad = chosenNetwork;
        boolean isAdAvailable = ad != null && ad.isAvailable();
        if (isAdAvailable) {
            log("isReady = true");
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            log("isReady = false");
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void load(Context context, GMAdSlotRewardVideo adSlot, GMCustomServiceConfig serviceConfig) {
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                loadAds(context, adSlot, serviceConfig);
            }
        });
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
        if (chosenNetwork != null) {
            chosenNetwork.destroy();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
        // Pause and resume go to the winner only, after the superclass call.
        if (chosenNetwork != null) {
            chosenNetwork.pause();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
        if (chosenNetwork != null) {
            chosenNetwork.resume();
        }
    }

    @Override
    public void receiveBidResult(boolean isWin, double winnerPrice, int loseReason, Map<String, Object> extras) {
        // Passes the mediation outcome and winner price on to the chosen sub-network so it can
        // report its own win or loss.
        super.receiveBidResult(isWin, winnerPrice, loseReason, extras);
        log("receiveBidResult win = " + isWin + " winnerPrice = " + winnerPrice + " loseReason = " + loseReason);
        if (chosenNetwork != null) {
            chosenNetwork.notifyBidResult(isWin, winnerPrice, loseReason, extras);
        }
    }

    @Override
    public void showAd(Activity activity) {
        log("start showAd");
        // Without a winner nothing is shown and no callback is raised.
        if (chosenNetwork != null) {
            chosenNetwork.dispatchActivity(activity);
        }
    }
}
