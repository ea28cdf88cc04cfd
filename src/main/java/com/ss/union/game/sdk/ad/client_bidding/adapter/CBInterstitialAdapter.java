/*
 * Loads an interstitial ad from every network configured for a slot, keeps the highest-priced one
 * and reports a single load outcome to the mediation base class. load posts startLoad to the UI
 * thread. startLoad looks up the rit configs, starts a timeout, then creates and tracks one
 * InterstitialAd per usable rit in loadingAdapterList. Each load callback removes its ad and calls
 * checkAllLoadingFinish, which reports once the list is empty. If the timeout fires first it
 * reports whatever has loaded and tells still-pending ads they lost on timeout. Show, bid-result
 * and lifecycle calls are then forwarded only to chosenNetwork.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.interstitial.GMCustomInterstitialAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitial;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import ad.bidding.api.InterstitialAd;
import ad.config.AdRequestManager;
import ad.bean.InterstitialAdRequest;
import ad.bean.RitRegistry;
import ad.network.AdErrorCode;
import ad.network.AdLoader;
import app.ad.log.AdLogger;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CBInterstitialAdapter extends GMCustomInterstitialAdapter {
    /**
     * Stays empty until startLoad reads it from the service config; it is used only to tag log
     * lines.
     */
    private String slotId = "";
    /**
     * Best-priced ad loaded so far; null means nothing has loaded, which makes postLoadResult
     * fail, isReadyStatus report not ready and showAd do nothing.
     */
    private InterstitialAd chosenNetwork;

    /**
     * Ads whose load has started but whose load callback has not yet been handled; it becoming
     * empty is what ends loading in checkAllLoadingFinish.
     */
    private final List<InterstitialAd> loadingAdapterList = new LinkedList<>();

    /**
     * Set by stopTimeout, so a timeout runnable that still runs after a normal finish does not
     * report a second result.
     */
    private boolean timeoutStopped = false;
    /**
     * Set once the timeout has reported; later load callbacks check it and return, so a late ad
     * cannot change or repeat the outcome.
     */
    private boolean timedOut = false;
    /**
     * True while the rits are still being added, so a load result reported from inside loadAd
     * cannot end loading before every rit is in the list.
     */
    private boolean startingLoads = false;
    /**
     * The timeout is posted to the main looper, the same thread startLoad is moved to, so these
     * flags and lists are read and written on one thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    // When the timeout fires before all loads finish, report whatever has loaded so far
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

    /**
     * Each null argument fails right away, before the timeout is started, so nothing is left
     * pending.
     */
    private void startLoad(Context context, GMAdSlotInterstitial adSlot, GMCustomServiceConfig serviceConfig) {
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
        slotId = serviceConfig.getADNNetworkSlotId();
        log("ad start Load");
        // A null or empty rit list fails the load, because there would be no network to wait for.
        List<RitRegistry.RitConfig> ritConfigList = AdRequestManager.getRitAdnList(slotId);
        if (ritConfigList == null || ritConfigList.size() <= 0) {
            log("find rits is empty");
            callLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + serviceConfig.getADNNetworkSlotId() + " can not find rits: " + slotId));
            return;
        }

        // Started before any network load so that a network that never calls back cannot keep the
        // load open forever.
        startTimeout();

        startingLoads = true;
        for (final RitRegistry.RitConfig rit : ritConfigList) {
            if (rit == null) {
                log("skip load, because rit is null");
                continue;
            }
            if (rit.adnType == null) {
                log("skip load, because rit.adnType is null = " + rit);
                continue;
            }
            // Rits with no adn type, or whose type cannot create an interstitial, are skipped; if
            // every rit is skipped the list stays empty and the check after the loop reports "no
            // ad".
            final InterstitialAd ad = rit.adnType.createInterstitialAd();
            if (ad == null) {
                log("skip load, because create Interstitial Ad is null");
                continue;
            }
            log("start load " + rit);
            // Added before setListener and loadAd so that a callback fired during loadAd finds the
            // ad in the list to remove.
            loadingAdapterList.add(ad);
            ad.setListener(new InterstitialAd.InterstitialAdListener() {
                @Override
                public void onAdLoadedUIThread() {
                    log("rit id = " + rit.adnRitId + "," + rit.adnType.toString() + " onAdLoadedUIThread");
                    // After a timeout the result is already out and this ad was already notified
                    // as a timeout loss, so it is ignored.
                    if (isTimeout()) {
                        log("onAdLoadedUIThread timeout");
                        return;
                    }
                    loadingAdapterList.remove(ad);
                    handleAdLoaded(ad);
                    checkAllLoadingFinish();
                }

                @Override
                public void onAdLoadFailedUIThread(int code, String message) {
                    log("rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onAdLoadFailedUIThread code = " + code + " msg = " + message);

                    if (isTimeout()) {
                        log("onAdLoadFailedUIThread timeout");
                        return;
                    }
                    // A network that fails is told it lost with the NO_AD reason before being
                    // dropped from the pending list.
                    ad.notifyBidResult(false, 0, AdLoader.NO_AD.getLossReason(), null);
                    loadingAdapterList.remove(ad);
                    checkAllLoadingFinish();
                }

                @Override
                public void onInterstitialAdClickUIThread() {
                    log("rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onInterstitialAdClickUIThread");
                    callInterstitialAdClick();
                }

                @Override
                public void onInterstitialAdClosedUIThread() {
                    log("rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onInterstitialAdClosedUIThread");
                    callInterstitialClosed();
                }

                @Override
                public void onInterstitialAdLeftApplicationUIThread() {
                    log("rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onInterstitialAdLeftApplicationUIThread");
                    callInterstitialAdLeftApplication();
                }

                @Override
                public void onInterstitialAdOpenedUIThread() {
                    log("rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onInterstitialAdOpenedUIThread");
                    callInterstitialAdOpened();
                }

                @Override
                public void onInterstitialAdShowUIThread() {
                    log("rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onInterstitialAdShowUIThread");
                    callInterstitialShow();
                }
            });
            // Each network gets its own request built from that rit's adnRitId.
            ad.loadAd(context, new InterstitialAdRequest(rit.adnRitId));
        }
        startingLoads = false;
        // Needed after the loop: callbacks that arrived during the loop were held back by
        // startingLoads, and if no ad was started at all this reports the failure.
        checkAllLoadingFinish();
    }

    /**
     * Keeps the strictly highest price and tells the other ad it lost with LOW_PRICE. For example,
     * with A at 5 chosen, B at 8 replaces A and A loses; a later C at 8 is not greater, so C loses
     * and B stays.
     */
    private void handleAdLoaded(InterstitialAd adnNetwork) {
        if (chosenNetwork == null) {
            log("handledAdLoaded mChosenNetwork is null, select it");
            chosenNetwork = adnNetwork;
        } else if (adnNetwork.getPrice() > chosenNetwork.getPrice()) {
            log("handledAdLoaded mChosenNetwork is small adnNetwork");
            chosenNetwork.notifyBidResult(false, 0, AdLoader.LOW_PRICE.getLossReason(), null);
            chosenNetwork = adnNetwork;
        } else {
            log("handledAdLoaded adnNetwork  is small mChosenNetwork");
            adnNetwork.notifyBidResult(false, 0, AdLoader.LOW_PRICE.getLossReason(), null);
        }
    }

    /**
     * Reports only after the loop in startLoad is done and every started ad has answered; it stops
     * the timeout first so the runnable cannot report again.
     */
    private void checkAllLoadingFinish() {
        if (startingLoads) {
            log("checkAllLoadingFinish still adding rits");
            return;
        }
        if (loadingAdapterList.isEmpty()) {
            log("checkAllLoadingFinish mLoadingAdapterList is empty");
            stopTimeout();
            postLoadResult();
        } else {
            log("checkAllLoadingFinish mLoadingAdapterList is not empty");
        }
    }

    private void log(String msg) {
        AdLogger.log("CBInterstitialAdapter", slotId, msg);
    }

    /**
     * In bidding mode the success carries the chosen ad's price as ecpm; otherwise success is
     * reported without a price.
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

        // The list is only non-empty here when the timeout fired first; those ads are told they
        // lost on timeout and then forgotten.
        if (!loadingAdapterList.isEmpty()) {
            log("postLoadResult mLoadingAdapterList is not empty");
            for (InterstitialAd adapter : loadingAdapterList) {
                adapter.notifyBidResult(false, 0, AdLoader.TIME_OUT.getLossReason(), null);
            }
            loadingAdapterList.clear();
        }
    }

    /**
     * A bidding type of 1 from the base class decides whether postLoadResult passes a price.
     */
    private boolean isBidding() {
        return getBiddingType() == 1;
    }


    private void startTimeout() {
        long timeoutMillis = AdRequestManager.getTimeout();
        log("start timeout " + timeoutMillis);
        mainHandler.postDelayed(timeoutRunnable, timeoutMillis);
    }

    private void stopTimeout() {
        log("stop timeout");
        timeoutStopped = true;
        mainHandler.removeCallbacks(timeoutRunnable);
    }

    private boolean isTimeout() {
        return timedOut;
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // Ready only when an ad was chosen and that network still says it is available.
        if (chosenNetwork != null && chosenNetwork.isAvailable()) {
            log("isReady = true");
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        } else {
            log("isReady = false");
            return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
        }
    }

    @Override
    public void load(Context context, GMAdSlotInterstitial adSlot, GMCustomServiceConfig serviceConfig) {
        // 这里是父类调用load的线程，需要判断父类创建的线程，返回添加主线程显示，
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                startLoad(context, adSlot, serviceConfig);
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        log("start showAd");
        // Shows the chosen ad in the given activity; with no chosen ad the call does nothing.
        if (chosenNetwork != null) {
            chosenNetwork.dispatchActivity(activity);
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        log("receiveBidResult win = " + win + " winnerPrice = " + winnerPrice + " loseReason = " + loseReason + " extra = " + extra);
        if (chosenNetwork != null) {
            chosenNetwork.notifyBidResult(win, winnerPrice, loseReason, extra);
        }
    }

    @Override
    public void onDestroy() {
        log("onDestroy");
        super.onDestroy();
        // Only the chosen network is destroyed; losers and ads that timed out are not kept by this
        // adapter.
        if (chosenNetwork != null) {
            chosenNetwork.destroy();
        }
    }

    @Override
    public void onResume() {
        log("onResume");
        super.onResume();
        // Resume and pause are passed to the chosen ad only, if one exists.
        if (chosenNetwork != null) {
            chosenNetwork.resume();
        }
    }

    @Override
    public void onPause() {
        log("onPause");
        super.onPause();
        if (chosenNetwork != null) {
            chosenNetwork.pause();
        }
    }
}
