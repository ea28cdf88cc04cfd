/*
 * Singleton that loads six kinds of mediated ad (banner, full-screen video, interstitial, native,
 * rewarded, splash) and holds the personalized-ad and location-permission switches. Each load
 * method runs the same steps in order: build the request slot from the DTO with AdSlotFactory,
 * report -203 at once if that returns null, create the SDK ad object for dto.codeID, install
 * download settings from getConfigJson unless the global settings already have
 * cancel_pause_optimise_switch equal to 1, then start the load with a callback that later reports
 * to the listener. Native results are handled inline; the other formats use separate callback
 * classes.
 */
package com.ss.union.game.sdk.ad.ad_mediation.impl;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMNetworkRequestInfo;
import com.bytedance.msdk.api.v2.ad.banner.GMBannerAd;
import com.bytedance.msdk.api.v2.ad.fullvideo.GMFullVideoAd;
import com.bytedance.msdk.api.v2.ad.interstitialFull.GMInterstitialFullAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAd;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeAdLoadCallback;
import com.bytedance.msdk.api.v2.ad.nativeAd.GMUnifiedNativeAd;
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd;
import com.bytedance.msdk.api.v2.ad.splash.GMSplashAd;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.ss.android.download.api.config.DownloadSettings;
import com.ss.android.downloadlib.TTDownloader;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import ad.mediation.bridge.PangleInitializer;
import ad.mediation.config.AdConfigManager;
import app.ads.slot.AdLogger;
import app.ads.slot.AdSlotFactory;
import ad.nativead.NativeAdWrapper;
import ad.nativead.RewardVideoAdImpl;
import app.util.AppContext;
import app.util.MainThread2;
import app.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LGMediationAdServiceImpl implements LGMediationAdService {
    public static final String AD_TYPE_FULL = "union_full";
    public static final String AD_TYPE_REWARD = "union_reward";


    private static final String TAG = "LGUnifyAdManagerImpl";
    /**
     * Written once under the class lock in getInstance; volatile so that threads skipping the lock
     * still see the fully built instance.
     */
    private static volatile LGMediationAdServiceImpl instance;
    /**
     * JSON text for the download notification limits; getConfigJson stores it as a string value
     * under download_notification_config, not as a nested object.
     */
    private static final String sDownloadNotificationConfig = "{\"min_resume_failed_interval_time\":10000,\"min_resume_uninstall_interval_time\":10000,\"max_resume_failed_notification_show_count\":3,\"max_resume_uninstall_notification_show_count\":3}";

    /**
     * Defaults to true; written by setLocationPermissionSwitch and returned by
     * getLocationPermissionSwitch.
     */
    private boolean isAllowPermission = true;

    private LGMediationAdServiceImpl() {
    }

    /**
     * Builds a new JSONObject on every call with the download and pause-optimisation settings for
     * the downloader, including cancel_pause_optimise_switch set to 1, the key the load methods
     * test before installing these settings.
     */
    private JSONObject getConfigJson() {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("download_notification_config", sDownloadNotificationConfig);
            jsonObject.put("hook", 1);
            jsonObject.put("check_hijack", 1);
            jsonObject.put("need_backup", 1);
            jsonObject.put("is_enable_start_install_again", 0);
            jsonObject.put("next_install_min_interval", 10 * 1000);
            // 暂停下载优化相关字段
            jsonObject.put("cancel_pause_optimise_button_do_delete", 1);// 点击按钮之后是否删除已下载apk
            jsonObject.put("cancel_pause_optimise_new_button_text", "取消");// 按钮文案
            jsonObject.put("cancel_pause_optimise_switch", 1);// 暂停下载优化策略开关
            jsonObject.put("cancel_pause_optimise_show_dialog_count", 2);// 二次确认弹窗展示次数
            jsonObject.put("cancel_pause_optimise_wifi_retain_switch", 1);// 仅 wifi 状态保留开关
            jsonObject.put("cancel_pause_optimise_apk_retain_switch", 1);// apk 保留开关
            jsonObject.put("cancel_pause_optimise_apk_size", 100);// apk 大小阈值
            jsonObject.put("cancel_pause_optimise_download_percent_retain_switch", 1);// 按下载进度保留开关
            jsonObject.put("cancel_pause_optimise_download_percent_value", 50);// 下载进度阈值,单位百分比
        } catch (JSONException e) {
            Logger2.error("LGOptAdBase", "JSONException:" + e.getMessage());
        }

        return jsonObject;
    }


    /**
     * Double-checked locking: the unsynchronized null check keeps later calls lock-free, and the
     * second check inside the lock stops two racing first callers from each creating an instance.
     */
    public static LGMediationAdServiceImpl getInstance() {
        if (instance == null) {
            synchronized (LGMediationAdServiceImpl.class) {
                if (instance == null) {
                    instance = new LGMediationAdServiceImpl();
                }
            }
        }
        return instance;
    }



    /**
     * @param blockPersonalizedAds true 表示不同意，false 表示同意。
     */
    @Override
    public void blockPersonalizedAds(boolean blockPersonalizedAds) {

        // Inverse of configPersonalAdsSwitchIsOn: blockPersonalizedAds(true) stores "0" and false
        // stores "1", the same values configPersonalAdsSwitchIsOn(false) and (true) store.
        String personAdsType = blockPersonalizedAds ? "0" : "1";
        AdConfigManager.updatePersonalAdsType(personAdsType);
        // Order matters here: the type is updated first, then getAdData is read and handed to
        // setCustomData.
        AdConfigManager.setCustomData(AdConfigManager.getAdData());
    }


    @Keep
    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {
        // On maps to "1" and off to "0", followed by the same update-then-setCustomData sequence
        // as blockPersonalizedAds.
        String personAdsType = isOn ? "1" : "0";
        AdConfigManager.updatePersonalAdsType(personAdsType);
        AdConfigManager.setCustomData(AdConfigManager.getAdData());
    }

    @Override
    public boolean getLocationPermissionSwitch()
    {
        return isAllowPermission;
    }

    /**
     * 获取广告SDK版本号
     *
     * @return 广告SDK版本号
     */
    @Override
    public String getSDKVersion() {
        return GMMediationAdSdk.getSdkVersion();
    }


    /**
     * 获取用户价值分组
     *
     * @return 用户价值分组，没有时为 "{}"
     */
    @Override
    public String getUserValueGroup() {


        // The SDK extra-info map may be null; only a String stored under gm_usb is returned, so a
        // null map, a missing key or a non-string value all fall through to "{}".
        Map extraInfo = GMMediationAdSdk.getGMSDKExtraInfo();
        AdLogger.log("getUserValueGroup() extraInfo = " + extraInfo);

        if (extraInfo != null) {
            Object userInfo = extraInfo.get("gm_usb");//string类型
            if (userInfo != null && userInfo instanceof String) {
                return (String) userInfo;
            }
        }

        return "{}";
    }


    @Override
    public void loadBannerAd(Activity activity, final LGMediationAdNativeBannerAdDTO dto, final MediationBannerAdListener listener) {
        AdLogger.log("loadBannerAd() Start");


        // 拼装广告请求参
        GMAdSlotBanner adSlot = AdSlotFactory.createBannerSlot(dto);
        // A null slot means the DTO could not be turned into a request; the listener gets -203
        // straight away on the calling thread and no SDK ad object is created.
        if (null == adSlot) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }

        // 开始广告请求
        String adUnitId = dto.codeID;
        GMBannerAd mTTAd = new GMBannerAd(activity, adUnitId);

        // optInt returns -1 when the key is absent, so the downloader's settings supplier is
        // replaced unless the global settings already hold exactly 1; for example, 0 or a missing
        // key both lead to installing getConfigJson.
        int cancel_pause_optimise_switch = GlobalInfo.getDownloadSettings().optInt("cancel_pause_optimise_switch", -1);
        if (cancel_pause_optimise_switch != 1) {
            // Each call to this supplier's get builds a fresh object through getConfigJson rather
            // than returning a shared one.
            TTDownloader.inst(AppContext.get()).getDownloadConfigure().setDownloadSettings(new DownloadSettings() {
                @Override
                public JSONObject get() {
                    return getConfigJson();
                }
            });
        }
        // The callback keeps this service, the listener, the SDK ad and the DTO, so its result
        // Runnables can wrap the ad and DTO for the listener.
        mTTAd.loadAd(adSlot, new BannerAdLoadCallback(this, listener, mTTAd, dto));

    }

    @Override
    public void loadFullScreenVideoAd(Activity activity, final LGMediationAdFullScreenVideoAdDTO dto, final MediationFullScreenVideoAdListener listener) {
        AdLogger.log("loadFullScreenVideoAd() Start");


        // 拼装广告请求参
        GMAdSlotFullVideo adSlot = AdSlotFactory.createFullScreenVideoSlot(dto);
        // Same synchronous -203 path as loadBannerAd when the slot cannot be built.
        if (null == adSlot) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }

        // 开始广告请求
        String adUnitId = dto.codeID;
        GMFullVideoAd mTTAd = new GMFullVideoAd(activity, adUnitId);

        // Same download-settings check as loadBannerAd, done before loadAd is called.
        int cancel_pause_optimise_switch = GlobalInfo.getDownloadSettings().optInt("cancel_pause_optimise_switch", -1);
        if (cancel_pause_optimise_switch != 1) {
            TTDownloader.inst(AppContext.get()).getDownloadConfigure().setDownloadSettings(new DownloadSettings() {
                @Override
                public JSONObject get() {
                    return getConfigJson();
                }
            });
        }

        // FullVideoAdLoadCallback posts loaded, cached and failed events through MainThread2, each
        // success event wrapping mTTAd and dto in a new wrapper.
        mTTAd.loadAd(adSlot, new FullVideoAdLoadCallback(this,listener, mTTAd, dto));

    }

    @Override
    public void loadInterstitialFullAd(Activity activity, final LGMediationAdInterstitialFullAdDTO dto, final MediationInterstitialFullAdListener listener) {
        AdLogger.log("loadInterstitialFullAd() Start");

        // 拼装广告请求参
        GMAdSlotInterstitialFull adSlot = AdSlotFactory.createInterstitialFullSlot(dto);
        if (null == adSlot) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }

        // 开始广告请求
        String adUnitId = dto.codeID;
        GMInterstitialFullAd mTTAd = new GMInterstitialFullAd(activity, adUnitId);

        int cancel_pause_optimise_switch = GlobalInfo.getDownloadSettings().optInt("cancel_pause_optimise_switch", -1);
        if (cancel_pause_optimise_switch != 1) {
            TTDownloader.inst(AppContext.get()).getDownloadConfigure().setDownloadSettings(new DownloadSettings() {
                @Override
                public JSONObject get() {
                    return getConfigJson();
                }
            });
        }

        // Interstitial results go to InterstitialFullAdLoadCallback, which takes the same four
        // arguments as the banner and full-screen callbacks.
        mTTAd.loadAd(adSlot, new InterstitialFullAdLoadCallback(this, listener, mTTAd, dto));


    }

    @Override
    public void loadNativeAd(Activity activity, final LGMediationAdNativeAdDTO dto, final MediationNativeAdListener listener) {
        AdLogger.log("loadNativeAd() Start");

        // 拼装广告请求参
        GMAdSlotNative adSlot = AdSlotFactory.createNativeSlot(dto);
        if (null == adSlot) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }

        // 开始广告请求


        String adUnitId = dto.codeID;
        GMUnifiedNativeAd mTTAd = new GMUnifiedNativeAd(activity, adUnitId);


        int cancel_pause_optimise_switch = GlobalInfo.getDownloadSettings().optInt("cancel_pause_optimise_switch", -1);
        if (cancel_pause_optimise_switch != 1) {
            TTDownloader.inst(AppContext.get()).getDownloadConfigure().setDownloadSettings(new DownloadSettings() {
                @Override
                public JSONObject get() {
                    return getConfigJson();
                }
            });
        }


        // Native results are handled inline instead of through a separate callback class; both
        // branches post through MainThread2 before touching the listener.
        mTTAd.loadAd(adSlot, new GMNativeAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull final List<GMNativeAd> list) {
                AdLogger.log("loadNativeAd() AdLoaded");
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        // Each SDK ad is wrapped together with the request DTO, keeping list
                        // order; an empty SDK list yields an empty list for onNativeAdLoad.
                        List<LGMediationAdNativeAd> mediationAdList = new ArrayList<>();
                        for (GMNativeAd nativeAd : list) {
                            mediationAdList.add(new NativeAdWrapper(nativeAd, dto));
                        }
                        listener.onNativeAdLoad(mediationAdList);
                    }
                });
            }

            @Override
            public void onAdLoadedFail(@NonNull AdError adError) {
                final int code = adError.code;
                // A null or empty SDK message is sent as ""; code and msg are final so the posted
                // Runnable can capture them.
                final String msg = TextUtils.isEmpty(adError.message) ? "" : adError.message;
                AdLogger.log("loadNativeAd() fail " + adError.toString());
                MainThread2.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(code, msg);
                    }
                });
            }
        });


    }

    @Override
    public void loadRewardAd(final Activity activity, final LGMediationAdRewardVideoAdDTO dto, @NonNull final MediationRewardVideoAdListener listener) {
        AdLogger.log("loadRewardAd() Start");


        // 拼装广告请求参
        GMAdSlotRewardVideo adSlot = AdSlotFactory.createRewardVideoSlot(dto);

        if (null == adSlot) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }

        // 开始广告请求
        String adUnitId = dto.codeID;
        final GMRewardAd mTTAd = new GMRewardAd(activity, adUnitId);
        // The reward ad wrapper is built before loading so the callback can hand this same object
        // to the listener for both the loaded and cached events.
        final RewardVideoAdImpl ad = new RewardVideoAdImpl(mTTAd, dto);

        int cancel_pause_optimise_switch = GlobalInfo.getDownloadSettings().optInt("cancel_pause_optimise_switch", -1);
        if (cancel_pause_optimise_switch != 1) {

            TTDownloader.inst(AppContext.get()).getDownloadConfigure().setDownloadSettings(new DownloadSettings() {
                @Override
                public JSONObject get() {
                    return getConfigJson();
                }
            });
        }

        // Unlike the other formats, this callback gets the prebuilt wrapper rather than the raw
        // SDK ad and DTO.
        mTTAd.loadAd(adSlot, new RewardVideoAdLoadCallback(this,listener, ad));


    }

    @Override
    public void loadSplashAd(Activity activity, final LGMediationAdSplashAdDTO dto, final MediationSplashAdListener listener) {
        AdLogger.log("loadSplashAd() Start");
        // 拼装广告请求参

        GMAdSlotSplash adSlot = AdSlotFactory.createSplashSlot(dto);
        if (null == adSlot) {
            AdLogger.log("adSlot is null...");
            listener.onError(-203, "参数错误");
            return;
        }


        // 开始广告请求

        String adUnitId = dto.codeID;
        GMSplashAd mTTAd = new GMSplashAd(activity, adUnitId);
        // Supplies dto.defaultAdRitId as the network slot id and PangleInitializer.appId as the
        // app id; both are read when the SDK calls these getters, not when the object is built.
        GMNetworkRequestInfo networkRequestInfo = new GMNetworkRequestInfo() {
            @Override
            public String getAdNetworkSlotId() {
                return dto.defaultAdRitId;
            }

            @Override
            public String getAppId() {
                return PangleInitializer.appId;
            }
        };

        int cancel_pause_optimise_switch = GlobalInfo.getDownloadSettings().optInt("cancel_pause_optimise_switch", -1);
        if (cancel_pause_optimise_switch != 1) {

            TTDownloader.inst(AppContext.get()).getDownloadConfigure().setDownloadSettings(new DownloadSettings() {
                @Override
                public JSONObject get() {
                    return getConfigJson();
                }
            });
        }
        // Splash is the only load here that also passes network request info to loadAd.
        mTTAd.loadAd(adSlot, networkRequestInfo,new SplashAdLoadCallback(this,listener, mTTAd, dto));

    }

    @Override
    public String personalizedAdsStatus() {
        // Returns the stored type string, which is "1" or "0" after either of the personalized-ad
        // setters above has run.
        return AdConfigManager.getPersonalAdsType();
    }

    @Override
    public void setLocationPermissionSwitch(boolean isAllowPermission) {
        this.isAllowPermission = isAllowPermission;
    }
}
