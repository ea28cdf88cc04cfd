/*
 * Sets up the ad layer and starts ad preloading. init prepares the context holder and the
 * download-completed listeners. It then starts the mediation bridge with the client bidding
 * config, unless the service config's groMoreDisabled flag is set, in which case it only logs.
 * isAdSDkInitFinish reports the bridge's own init state. preloadAd reports the A/B test group,
 * then preloads the reward, reward-again and interstitial full ad units only when the flag is off
 * and the experiment is hit. syncDidToAd forwards the given string to the bridge unchanged.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.common.download.DownloadManager;
import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.base.config.ConfigManager;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

import ad.context.ContextHolder;
import ad.download.DiyDownloadManager;
import ad.mediation.bridge.PangleInitializer;
import app.ads.listener.AdReporter;
import app.ads.slot.AdLogger;
import ad.preload.AdPreloadManager;
import ad.download2.AdDownloadListener;

public class LGAdInit {
    public static void init(String appId, String appName, String appKey, boolean useTextureView) {
        ContextHolder.init();
        // Both listeners are registered before the flag check, so download completion is handled
        // even when mediation is switched off.
        DownloadManager.getInstance().registerDownloadCompletedListener(new AdDownloadListener());
        DiyDownloadManager.getInstance().registerCompletedListener();
        if (!SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            PangleInitializer.init(appId, appName, appKey, useTextureView, ConfigManager.AdConfig.getClientBiddingConfig());
        } else {
            // With the flag set, the bridge is never initialized, so isAdSDkInitFinish reports
            // whatever the uninitialized bridge returns.
            AdLogger.log("code  = 200007" + "---msg = 线上关闭GroMore");
        }
    }

    public static boolean isAdSDkInitFinish() {
        return PangleInitializer.isInitialized();
    }

    public static void preloadAd() {
        // The A/B group is reported before the flag check, so it is sent even when preloading is
        // skipped.
        AdReporter.reportAbTest(LGOptAdConfigManager.getInstance().getABTestGroup());

        if (SdkServiceConfig.getDefault().adComponentConfig.groMoreDisabled) {
            AdLogger.log("opt_ad 广告SDK不可用，不进行广告预加载");
            return;
        }
        if (LGOptAdConfigManager.getInstance().isHitOptAdTest()) {
            AdLogger.log("opt_ad 命中实验，进行广告预加载");

            String rewardAdUnitId = LGOptAdConfigManager.getInstance().getAvailableNormalRitReward();
            // A null or empty unit id skips only this slot and logs; the three slots are checked
            // one by one, so a missing id never stops the others.
            if (rewardAdUnitId != null && rewardAdUnitId.length() > 0) {
                AdPreloadManager.getInstance().preloadRewardAd(rewardAdUnitId);
            } else {
                AdLogger.log("opt_ad 预加载激励广告失败，无法获取广告位id");
            }

            String rewardAgainAdUnitId = LGOptAdConfigManager.getInstance().getAvailableNormalRitRewardAgain();
            if (rewardAgainAdUnitId != null && rewardAgainAdUnitId.length() > 0) {
                // The reward-again unit goes through the same preloadRewardAd call as the normal
                // reward unit.
                AdPreloadManager.getInstance().preloadRewardAd(rewardAgainAdUnitId);
            } else {
                AdLogger.log("opt_ad 预加载再看一个激励广告失败，无法获取广告位id");
            }

            String interstitialAdUnitId = LGOptAdConfigManager.getInstance().getAvailableNormalRitInterstitial();
            if (interstitialAdUnitId != null && interstitialAdUnitId.length() > 0) {
                AdPreloadManager.getInstance().preloadInterstitialFullAd(interstitialAdUnitId);
            } else {
                AdLogger.log("opt_ad 预加载插全屏广告失败，无法获取广告位id");
            }
        } else {
            AdLogger.log("opt_ad 未命中实验，不进行广告预加载");
        }

    }

    public static void syncDidToAd(String didInfo) {
        PangleInitializer.syncDid(didInfo);
    }
}
