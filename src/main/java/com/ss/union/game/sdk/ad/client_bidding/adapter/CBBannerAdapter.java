/*
 * Runs a client-side auction for one banner slot. load looks up the ad sources registered for the
 * slot's network slot id, starts a BannerAd for each, and keeps the highest-priced loaded one as
 * chosenAd. Each source leaves loadingAds when it fails or loads, and the result goes to the
 * mediation layer once that list empties or the timeout runnable fires. Losing sources are told
 * why they lost (no ad, low price or timeout). Later show, click and bid-result events pass
 * between the chosen ad and the mediation callbacks.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.banner.GMCustomBannerAdapter;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import ad.bidding.api.BannerAd;
import ad.network.AdErrorCode;
import ad.network.AdLoader;
import app.ad.log.AdLogger;
import ad.config.AdRequestManager;
import ad.bean.BannerAdRequest;
import ad.bean.RitRegistry;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CBBannerAdapter extends GMCustomBannerAdapter {
    /**
     * Empty until loadAds reads it from the service config. It keys the lookup of ad sources and
     * tags every log line.
     */
    private String adnSlotId = "";
    /**
     * Ads whose load has started but not yet reported. The result is posted when this list
     * empties, and anything still in it at posting time is notified as a timeout loss.
     */
    private final List<BannerAd> loadingAds = new LinkedList<>();

    /**
     * Set by stopTimeout when results are posted normally; the timeout runnable checks it and
     * returns without posting.
     */
    private boolean stopped = false;
    /**
     * Set when the timeout fires. Listener load callbacks arriving afterwards return early, so
     * they neither change chosenAd nor trigger another result.
     */
    private boolean timedOut = false;
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Current auction winner, null until some source loads. Its view, readiness, lifecycle and bid
     * result are what this adapter exposes.
     */
    private BannerAd chosenAd;

    private final Runnable timeoutRunnable = new Runnable() {
        @Override
        public void run() {
            logFrom(CBBannerAdapter.this, "timeout runnable run " + isStopped(CBBannerAdapter.this));
            if (isStopped(CBBannerAdapter.this)) {
                return;
            }
            // The timeout is marked before posting so that late loads and failures are ignored.
            // postLoadResult then reports chosenAd if a source already loaded, otherwise a no-ad
            // failure.
            setTimedOut(CBBannerAdapter.this, true);
            postResultFor(CBBannerAdapter.this);
        }
    };

    @Override
    public View getAdView() {
        if (chosenAd != null) {
            return chosenAd.getView();
        }
        return null;
    }

    @Override
    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        // Ready only when a winner exists and that ad itself still reports it is available.
        if (chosenAd != null && chosenAd.isAvailable()) {
            log("isReady = true");
            return GMAdConstant.AdIsReadyStatus.AD_IS_READY;
        }
        log("isReady = false");
        return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    @Override
    public void load(final Context context, final GMAdSlotBanner adSlot, final GMCustomServiceConfig serviceConfig) {
        // Loading is posted through CBThreadUtils to the UI thread, the same thread whose looper
        // runs the timeout handler.
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                startLoad(CBBannerAdapter.this, context, adSlot, serviceConfig);
            }
        });
    }

    private void loadAds(Context context, GMAdSlotBanner adSlot, GMCustomServiceConfig serviceConfig) {
        // Any missing argument fails the load at once, before adnSlotId is set or the timeout
        // starts.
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

        adnSlotId = serviceConfig.getADNNetworkSlotId();

        log("ad start Load");
        // Each RitConfig gives a source type and that source's own slot id. A null or empty list
        // skips to the failure below, which carries the slot id in its message.
        List<RitRegistry.RitConfig> rits = AdRequestManager.getRitAdnList(adnSlotId);
        if (rits != null && rits.size() > 0) {
            // Started before any source loads, so the delay covers the whole auction.
            startTimeout();
            for (final RitRegistry.RitConfig rit : rits) {
                // Null configs, configs without a type, and types that create no banner are
                // skipped without joining loadingAds, so they never hold up the result.
                if (rit == null) {
                    log("skip load, because rit is null");
                    continue;
                }
                if (rit.adnType == null) {
                    log("skip load, because rit.adnType is null = " + rit);
                    continue;
                }
                final BannerAd bannerAd = rit.adnType.createBannerAd();
                if (bannerAd == null) {
                    log("skip load, because createBannerAd is null");
                    continue;
                }
                log("start load " + rit);
                // Added before setListener and loadAd, so any completion callback finds the ad in
                // the list to remove.
                loadingAds.add(bannerAd);
                bannerAd.setListener(new BannerAd.BannerAdListener() {
                    @Override
                    public void onAdLoadFailedUIThread(int code, String message) {
                        logFrom(CBBannerAdapter.this, "rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onAdLoadFailedUIThread code = " + code + " msg = " + message);
                        // After a timeout the result has already been posted, so late failures are
                        // dropped.
                        if (isTimedOutFor(CBBannerAdapter.this)) {
                            logFrom(CBBannerAdapter.this, "onAdLoadFailedUIThread timeout");
                            return;
                        }
                        // A failed source is told it lost with the no-ad reason, then leaves the
                        // pending list, which may complete the auction.
                        bannerAd.notifyBidResult(false, 0, AdLoader.NO_AD.getLossReason(), null);
                        getLoadingAds(CBBannerAdapter.this).remove(bannerAd);
                        onAdFinished(CBBannerAdapter.this);
                    }

                    @Override
                    public void onAdLoadedUIThread() {
                        logFrom(CBBannerAdapter.this, "rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onAdLoadedUIThread");
                        if (isTimedOutFor(CBBannerAdapter.this)) {
                            logFrom(CBBannerAdapter.this, "onAdLoadedUIThread timeout");
                            return;
                        }
                        // Removed before onAdFinished so the finish check sees the shorter list.
                        // handleAdLoaded runs first so the winner is settled before any result is
                        // posted.
                        getLoadingAds(CBBannerAdapter.this).remove(bannerAd);
                        onAdLoaded(CBBannerAdapter.this, bannerAd);
                        onAdFinished(CBBannerAdapter.this);
                    }

                    @Override
                    public void onBannerAdClickUIThread() {
                        logFrom(CBBannerAdapter.this, "rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onBannerAdClickUIThread");
                        // Display events go straight to the mediation callbacks without a timeout
                        // check.
                        callBannerAdClicked();
                    }

                    @Override
                    public void onBannerAdClosedUIThread() {
                        logFrom(CBBannerAdapter.this, "rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onBannerAdClosedUIThread");
                        callBannerAdClosed();
                    }

                    @Override
                    public void onBannerAdLeftApplicationUIThread() {
                        logFrom(CBBannerAdapter.this, "rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onBannerAdLeftApplicationUIThread");
                        callBannerAdLeftApplication();
                    }

                    @Override
                    public void onBannerAdOpenedUIThread() {
                        logFrom(CBBannerAdapter.this, "rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onBannerAdOpenedUIThread");
                        callBannerAdOpened();
                    }

                    @Override
                    public void onBannerAdShowUIThread() {
                        logFrom(CBBannerAdapter.this, "rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onBannerAdShowUIThread");
                        callBannerAdShow();
                    }
                });
                bannerAd.loadAd(context, new BannerAdRequest(rit.adnRitId, 0));
            }
            // Checked once after the loop. If every config was skipped, loadingAds is empty and a
            // no-ad failure is posted now; otherwise the last source to finish triggers the
            // result.
            checkLoadingFinish();
            return;
        }
        log("find rits is empty");
        // Reached when no source list exists for the slot; the timeout was never started.
        callLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + serviceConfig.getADNNetworkSlotId() + " can not find rits: " + adnSlotId));
    }

    /**
     * Static accessors that let the anonymous runnable and listener reach this adapter's private
     * members.
     */
    public static void startLoad(CBBannerAdapter adapter, Context context, GMAdSlotBanner adSlot, GMCustomServiceConfig serviceConfig) {
        adapter.loadAds(context, adSlot, serviceConfig);
    }

    public static void onAdLoaded(CBBannerAdapter adapter, BannerAd ad) {
        adapter.handleAdLoaded(ad);
    }

    public static void logFrom(CBBannerAdapter adapter, String message) {
        adapter.log(message);
    }

    private void handleAdLoaded(BannerAd bannerAd) {
        // The first loaded ad wins outright, and a later one replaces it only with a strictly
        // higher price. For example, with the chosen ad at 5.0, a new ad at 8.0 sends the old one
        // a low-price loss and becomes chosen. A new ad at 5.0 ties and is the one told it lost.
        if (chosenAd == null) {
            log("handledAdLoaded mChosenNetwork is null, select it");
            chosenAd = bannerAd;
            return;
        }
        if (bannerAd.getPrice() > chosenAd.getPrice()) {
            log("handledAdLoaded mChosenNetwork is small adnNetwork");
            chosenAd.notifyBidResult(false, 0, AdLoader.LOW_PRICE.getLossReason(), null);
            chosenAd = bannerAd;
        } else {
            log("handledAdLoaded adnNetwork  is small mChosenNetwork");
            bannerAd.notifyBidResult(false, 0, AdLoader.LOW_PRICE.getLossReason(), null);
        }
    }

    private void log(String message) {
        AdLogger.log("CBBannerAdapter", adnSlotId, message);
    }

    private void checkLoadingFinish() {
        if (loadingAds.isEmpty()) {
            log("checkAllLoadingFinish mLoadingAdapterList is empty");
            // The timeout is stopped before posting so its runnable cannot post a second result.
            stopTimeout();
            postLoadResult();
        } else {
            log("checkAllLoadingFinish mLoadingAdapterList is not empty");
        }
    }

    public static boolean isTimedOutFor(CBBannerAdapter adapter) {
        return adapter.isTimedOut();
    }

    public static boolean setTimedOut(CBBannerAdapter adapter, boolean timedOut) {
        adapter.timedOut = timedOut;
        return timedOut;
    }

    public static List getLoadingAds(CBBannerAdapter adapter) {
        return adapter.loadingAds;
    }

    private void postLoadResult() {
        if (chosenAd == null) {
            log("postLoadResult mChosenNetwork is null");
            callLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "no ad"));
        } else {
            // In bidding mode the winner's price is passed as the bid; otherwise success is
            // reported without a price.
            if (isBidding()) {
                double price = chosenAd.getPrice();
                log("postLoadResult callLoadSuccess ecpm = " + price);
                callLoadSuccess(price);
            } else {
                log("postLoadResult callLoadSuccess");
                callLoadSuccess();
            }
        }
        // Non-empty only on the timeout path. Sources still loading are told they lost on timeout
        // and forgotten, so their later callbacks find nothing to remove.
        if (!loadingAds.isEmpty()) {
            log("postLoadResult mLoadingAdapterList is not empty");
            for (BannerAd bannerAd : loadingAds) {
                bannerAd.notifyBidResult(false, 0, AdLoader.TIME_OUT.getLossReason(), null);
            }
            loadingAds.clear();
        }
    }

    public static void onAdFinished(CBBannerAdapter adapter) {
        adapter.checkLoadingFinish();
    }

    private boolean isBidding() {
        return getBiddingType() == 1;
    }

    private void startTimeout() {
        long timeout = AdRequestManager.getTimeout();
        log("start timeout " + timeout);
        // The delay from AdRequestManager is taken in milliseconds by Handler.postDelayed.
        handler.postDelayed(timeoutRunnable, timeout);
    }

    public static boolean isStopped(CBBannerAdapter adapter) {
        return adapter.stopped;
    }

    private void stopTimeout() {
        log("stop timeout");
        // The flag guards the runnable in addition to removing its pending callback.
        stopped = true;
        handler.removeCallbacks(timeoutRunnable);
    }

    public static void postResultFor(CBBannerAdapter adapter) {
        adapter.postLoadResult();
    }

    private boolean isTimedOut() {
        return timedOut;
    }

    @Override
    public void onDestroy() {
        // 释放资源
        log("onDestroy");
        super.onDestroy();
        // Only the winning ad is destroyed here; losers were already notified during the auction.
        if (chosenAd != null) {
            chosenAd.destroy();
        }
    }

    @Override
    public void onPause() {
        // 暂停
        log("onPause");
        super.onPause();
        if (chosenAd != null) {
            // Pausing pauses the chosen ad.
            chosenAd.pause();
        }
    }

    @Override
    public void onResume() {
        // 恢复
        log("onResume");
        super.onResume();
        if (chosenAd != null) {
            chosenAd.resume();
        }
    }

    @Override
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
        super.receiveBidResult(win, winnerPrice, loseReason, extra);
        log("receiveBidResult win = " + win + " winnerPrice = " + winnerPrice + " loseReason = " + loseReason + " extra = " + extra);
        // The mediation layer's auction outcome goes only to the chosen ad; with no winner it is
        // only logged.
        if (chosenAd != null) {
            chosenAd.notifyBidResult(win, winnerPrice, loseReason, extra);
        }
    }
}
