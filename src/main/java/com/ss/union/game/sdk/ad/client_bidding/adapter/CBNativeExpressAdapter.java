/*
 * Loads native express ads from every network configured for a slot and returns up to the
 * requested count, highest price first, through the parent CBNativeAdapter. load checks its
 * inputs, looks up the rit configs, starts a timeout and starts one NativeExpressAd per usable
 * rit, each tracked in loadingAdapterList. Each success wraps the returned ads, and handleAdLoaded
 * merges them into loadedAds and trims that list back to adCount. When every network has answered,
 * or the timeout fires first, postLoadResult reports loadedAds, or a failure if it is empty.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;

import ad.bidding.api.NativeExpressAd;
import ad.config.AdRequestManager;
import ad.bean.AdSlotConfig;
import ad.bean.NativeExpressAdImpl;
import ad.bean.NativeAdBase;
import ad.bean.RitRegistry;
import ad.network.AdErrorCode;
import app.ad.log.AdLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

public class CBNativeExpressAdapter implements CBNativeAdapter.ICBNativeAdapter {
    /**
     * All load outcomes go through this parent's callLoadSuccess and callLoadFail; with a null
     * parent they are dropped.
     */
    private CBNativeAdapter parent;
    private String slotId = "";

    public CBNativeExpressAdapter(CBNativeAdapter parent) {
        this.parent = parent;
    }

    private final List<NativeExpressAd> loadingAdapterList = new LinkedList<>();
    /**
     * Ads kept so far; handleAdLoaded keeps this at no more than adCount entries, sorted by price
     * once it has had to trim.
     */
    private final List<NativeExpressAdImpl> loadedAds = new LinkedList<>();

    /**
     * Requested ad count, forced to at least 1 in load; it caps both what each network is asked
     * for and how many ads are kept.
     */
    private int adCount;
    private boolean timeoutStopped = false;
    /**
     * Set once the timeout has reported, so late callbacks return without touching the lists or
     * reporting again.
     */
    private boolean timedOut = false;
    // True while load is still starting rits, so a callback made inside loadAd cannot report early
    private boolean startingLoads = false;
    /**
     * The timeout runs on the main looper, the same thread the parent uses to call load, so the
     * flags and lists are used from one thread.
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
     * Reports the ads kept at this moment, which after a timeout may be fewer than adCount.
     */
    private void postLoadResult() {
        if (loadedAds.isEmpty()) {
            log("postLoadResult is empty call fail");
            notifyLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "no ad"));
        } else {
            log("postLoadResult is not empty call success");
            notifyLoadSuccess(loadedAds);
        }
    }

    private void notifyLoadFail(GMCustomAdError adError) {
        if (parent == null) {
            return;
        }
        parent.callLoadFail(adError);
    }

    private void log(String msg) {
        AdLogger.log("CBNativeExpressAdapter", slotId, msg);
    }

    /**
     * Adds all new ads, then, if there are too many, sorts by bidding price from high to low and
     * drops ads from the end with a LOW_PRICE loss. For example, with adCount 2, kept prices [3,
     * 5] and a new ad at 4, the sort gives [5, 4, 3] and the ad at 3 is dropped. Collections.sort
     * is stable, so with equal prices, such as all 0 when not bidding, the latest arrivals are the
     * ones dropped.
     */
    private void handleAdLoaded(List<NativeExpressAdImpl> newAds) {
        log("handleAdLoaded");
        loadedAds.addAll(newAds);
        if (loadedAds.size() > adCount) {
            log("handleAdLoaded size > adCount");
            Collections.sort(loadedAds, new Comparator<NativeExpressAdImpl>() {
                @Override
                public int compare(NativeExpressAdImpl o1, NativeExpressAdImpl o2) {
                    // Compares the sign of the difference rather than casting it to int, so a gap
                    // below 1, such as 2.5 against 2.1, still orders the ads.
                    double diff = o1.getBiddingPrice() - o2.getBiddingPrice();
                    if (diff > 0) {
                        return -1;
                    } else if (diff < 0) {
                        return 1;
                    }
                    return 0;
                }
            });

            while (loadedAds.size() > adCount) {
                int lastIndex = loadedAds.size() - 1;
                log("handleAdLoaded remove lastIndex = " + lastIndex);
                NativeExpressAdImpl currentAd = loadedAds.remove(lastIndex);
                currentAd.receiveBidResult(false, 0, GMAdConstant.BiddingLossReason.LOW_PRICE.getLossReason(), null);
            }
        }
    }

    private void checkAllLoadingFinish() {
        // Waits both for the rit loop in load to finish and for every started ad to answer; the
        // timeout is stopped before reporting so it cannot report a second time.
        if (loadingAdapterList.isEmpty() && !startingLoads) {
            log("checkAllLoadingFinish mLoadingAdapterList is empty");
            stopTimeout();
            postLoadResult();
        } else {
            log("checkAllLoadingFinish mLoadingAdapterList is not empty");
        }
    }

    private void notifyLoadSuccess(List<NativeExpressAdImpl> biddingNativeAdList) {
        if (parent == null) {
            return;
        }
        parent.callLoadSuccess(biddingNativeAdList);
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

    private boolean isTimedOut() {
        return timedOut;
    }

    private boolean isBidding() {
        // A bidding type of 1 on the parent makes ads carry their network price; otherwise every
        // price is set to 0.
        if (parent != null && parent.getBiddingType() == 1) {
            return true;
        }
        return false;
    }

    @Override
    public void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig) {

        // Each null argument fails at once through the parent, before the timeout starts.
        if (context == null) {
            log("context is null");
            notifyLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "context is null"));
            return;
        }
        if (adSlot == null) {
            log("adSlot is null");
            notifyLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "adSlot is null"));
            return;
        }
        if (serviceConfig == null) {
            log("serviceConfig is null");
            notifyLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "service config is null"));
            return;
        }

        slotId = serviceConfig.getADNNetworkSlotId();
        log("ad start Load");
        List<RitRegistry.RitConfig> ritConfigList = AdRequestManager.getRitAdnList(slotId);
        // A null or empty rit list fails the load at once, since there is no network to wait for.
        if (ritConfigList == null || ritConfigList.size() <= 0) {
            log("find rits is empty");
            notifyLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + serviceConfig.getADNNetworkSlotId() + " can not find rits: " + slotId));
            return;
        }

        // Started before any network load so a network that never calls back cannot hold the load
        // open.
        startTimeout();

        adCount = adSlot.getAdCount();
        // A count of 0 or less becomes 1; for example, a slot asking for 0 ads still requests and
        // keeps one.
        adCount = adCount <= 0 ? 1 : adCount;
        int width = adSlot.getWidth();
        int height = adSlot.getHeight();

        // Read once, so every callback in this load uses the same pricing mode.
        final boolean showBidding = isBidding();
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

            // Rits with a null entry, a null adn type or no express ad are skipped; if all are
            // skipped, the check after the loop reports "no ad".
            final NativeExpressAd ad = rit.adnType.createNativeExpressAd();
            if (ad == null) {
                log("skip load, because createBannerAd is null");
                continue;
            }
            log("start load " + rit);
            // Added before loadAd so that a callback fired during loadAd can find it and remove
            // it.
            loadingAdapterList.add(ad);
            ad.setListener(new NativeExpressAd.NativeExpressAdListener() {
                @Override
                public void onAdLoadedUIThread(List<NativeAdBase> ads) {
                    log("rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onAdLoadedUIThread");
                    if (isTimedOut()) {
                        log("onAdLoadedUIThread timeout");
                        return;
                    }
                    loadingAdapterList.remove(ad);
                    // Each non-null returned ad is wrapped with the id slotId_adId and linked back
                    // to its wrapper through setNativeAd; null entries and a null list add
                    // nothing.
                    List<NativeExpressAdImpl> biddingNativeAdList = new ArrayList<>();
                    if (ads != null) {
                        for (NativeAdBase item : ads) {
                            if (item != null) {
                                NativeExpressAdImpl biddingAd = new NativeExpressAdImpl(item,slotId + "_" + item.getAdId());
                                if (showBidding) {
                                    biddingAd.setBiddingPrice(item.getPrice());
                                } else {
                                    biddingAd.setBiddingPrice(0);
                                }
                                item.setNativeAd(biddingAd);
                                biddingNativeAdList.add(biddingAd);
                            }
                        }
                    }
                    // An empty list still goes through, so a network that returned nothing counts
                    // as finished.
                    handleAdLoaded(biddingNativeAdList);
                    checkAllLoadingFinish();
                }

                @Override
                public void onAdLoadFailedUIThread(int code, String msg) {
                    log("rit id = " + rit.adnRitId + ", " + rit.adnType.toString() + " onAdLoadFailedUIThread code = " + code + " msg = " + msg);
                    if (isTimedOut()) {
                        log("onAdLoadFailedUIThread timeout");
                        return;
                    }

                    // A failed network only leaves the pending list; it receives no loss notice
                    // here.
                    loadingAdapterList.remove(ad);
                    checkAllLoadingFinish();
                }
            });
            // Every network is asked for the full adCount at the slot size, so the merged pool can
            // exceed adCount until handleAdLoaded trims it.
            ad.loadAd(context, new AdSlotConfig(rit.adnRitId, width, height, adCount));
        }
        startingLoads = false;
        // Handles callbacks that were held back while the loop ran, and reports failure when no ad
        // was started.
        checkAllLoadingFinish();
    }
}
