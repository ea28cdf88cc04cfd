package com.ss.union.game.sdk.ad.ad_mediation;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;

import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdFullScreenVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdInterstitialFullAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdRewardVideoAd;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdSplashAd;

import java.util.List;

/**
 * All load calls report their results only through the listener. Callers must supply a non-null
 * Activity, dto and listener.
 */
public interface LGMediationAdService {
    /**
     * SplashAd 开屏广告
     *
     * @param activity 必选参数，当前的 Activity，不能为null
     * @param dto      必选参数，广告数据项
     * @param listener 必选参数，开屏广告事件回调接口监听
     * @apiNote 广告相关均在主线程回调
     */
    void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO dto, MediationSplashAdListener listener);

    /**
     * RewardVideoAd 激励视频广告
     *
     * @param activity 必选参数，当前的 Activity，不能为null
     * @param dto      必选参数，广告数据项
     * @param listener 必选参数，激励视频广告事件回调接口监听
     * @apiNote 广告相关均在主线程回调
     */
    void loadRewardAd(Activity activity, LGMediationAdRewardVideoAdDTO dto, @NonNull MediationRewardVideoAdListener listener);

    /**
     * FullScreenVideoAd 全屏视频广告
     *
     * @param activity 必选参数，当前的 Activity，不能为null
     * @param dto      必选参数，广告数据项
     * @param listener 必选参数，全屏视频广告事件回调接口监听
     * @apiNote 广告相关均在主线程回调
     * @deprecated 此广告方式已经被废弃，请尽快更换迁移到 loadInterstitialFullAd 中来。
     */
    @Deprecated
    void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO dto, MediationFullScreenVideoAdListener listener);

    /**
     * 插全屏广告
     * 在调用loadInterstitialFullAd()后，会根据加载结果回调对应的接口
     *
     * @param activity 必选参数，当前的 Activity，不能为null
     * @param dto      必选参数，广告数据项
     * @param listener 必选参数，插全屏广告监听实例
     */
    void loadInterstitialFullAd(Activity activity, LGMediationAdInterstitialFullAdDTO dto, MediationInterstitialFullAdListener listener);

    /**
     * NativeAd 信息流广告
     *
     * @param activity 必选参数，当前的 Activity，不能为null
     * @param dto      必选参数，广告数据项
     * @param listener 必选参数，信息流广告事件回调接口监听
     * @apiNote 广告相关均在主线程回调
     */
    void loadNativeAd(Activity activity, LGMediationAdNativeAdDTO dto, MediationNativeAdListener listener);

    /**
     * BannerAd 横幅广告
     *
     * @param activity 必选参数，当前的 Activity，不能为null
     * @param dto      必选参数，广告数据项
     * @param listener 必选参数，横幅广告事件回调接口监听
     * @apiNote 广告相关均在主线程回调
     * @see LGMediationAdNativeBannerAdDTO
     */
    void loadBannerAd(Activity activity, LGMediationAdNativeBannerAdDTO dto, MediationBannerAdListener listener);

    /**
     * 禁用个性化推荐广告
     * 对于用户选择 don't allow 选项的情况，条用此接口不进行个性化广告推荐
     *
     * @deprecated 此方法即将被废弃，请停止使用，并请尽快使用新接口！
     */
    @Deprecated
    void blockPersonalizedAds(boolean block);

    /**
     * 禁用个性化推荐广告<br>
     * 对于用户选择 don't allow 选项的情况，条用此接口不进行个性化广告推荐
     */
    void configPersonalAdsSwitchIsOn(boolean isOn);

    /**
     * 获取当前的个性化推荐广告状态
     *
     * @return 返回SDK内当前使用的个性化推荐广告状态。
     */
    String personalizedAdsStatus();

    /*设置是否允许SDK主动获取地理位置信息*/
    void setLocationPermissionSwitch(boolean isOn);

    /*获取是否允许sdk获取地理位置信息*/
    boolean getLocationPermissionSwitch();


    /**
     * SDK广告回调监听
     */

    /*开屏广告监听*/
    interface MediationSplashAdListener {
        /**
         * 开屏广告加载错误回调
         *
         * @param code ，错误码
         * @param msg  ， 加载失败消息
         */
        @MainThread
        void onError(int code, String msg);

        /**
         * 广告加载完成的回调
         *
         * @param ad ，加载完成后的广告对象
         */
        @MainThread
        void onSplashAdLoad(LGMediationAdSplashAd ad);


        /**
         * 开屏广告加载超时的回调
         */
        @MainThread
        void onTimeout();
    }

    /**
     * onRewardVideoAdLoad can arrive before the video is cached. Playback should wait for
     * onRewardVideoCached.
     */
    interface MediationRewardVideoAdListener {
        /**
         * 广告加载成功回调<br>
         * 此时广告并未显示到屏幕上，需要调用相关的方法进行展示<br>
         *
         * @param ad ，加载完成后的激励视频广告对象
         */
        @MainThread
        void onRewardVideoAdLoad(LGMediationAdRewardVideoAd ad);

        /**
         * 广告缓存完成回调<br>
         * 缓存完成后，激励视频广告可以正常播放
         *
         * @param ad ，缓存完成后的激励视频广告对象
         */
        @MainThread
        void onRewardVideoCached(LGMediationAdRewardVideoAd ad);

        /**
         * 当激励广告加载不出来的时候会回调此方法
         */
        @MainThread
        void onError(int code, String message);
    }

    /**
     * Kept only for the deprecated loadFullScreenVideoAd. New code uses
     * MediationInterstitialFullAdListener instead.
     */
    @Deprecated
    interface MediationFullScreenVideoAdListener {
        /**
         * 广告加载成功回调<br>
         * 此时广告并未显示到屏幕上，需要调用相关的方法进行展示<br>
         *
         * @param ad ，加载完成后的全屏视频广告对象
         */
        @MainThread
        void onFullVideoAdLoad(LGMediationAdFullScreenVideoAd ad);

        /**
         * 广告缓存完成回调<br>
         * 缓存完成后，全屏视频广告可以正常播放
         *
         * @param ad ，缓存完成后的全屏视频广告对象
         */
        @MainThread
        void onFullVideoCached(LGMediationAdFullScreenVideoAd ad);

        /**
         * 当全屏广告加载不出来的时候会回调此方法
         *
         * @param code ，详细错误码
         * @param msg  ，加载失败消息
         */
        @MainThread
        void onError(int code, String msg);
    }

    /**
     * 插全屏广告监听接口
     */
    interface MediationInterstitialFullAdListener {
        /**
         * 广告加载成功回调
         * 此时广告并未显示到屏幕上，需要调用相关的方法进行展示
         */
        void onInterstitialFullAdLoad(LGMediationAdInterstitialFullAd ad);

        /**
         * 广告缓存完成回调<br>
         * 缓存完成后，插全屏广告可以正常播放
         */
        void onInterstitialFullCached(LGMediationAdInterstitialFullAd ad);

        /**
         * 当插全屏广告加载不出来的时候会回调此方法
         *
         * @param code ，错误码
         * @param msg  ，加载失败消息
         */
        @MainThread
        void onError(int code, String msg);
    }

    /*信息流广告*/
    interface MediationNativeAdListener {
        /**
         * 广告加载成功<br>
         * 广告的各种回调都需要再添加监听
         */
        @MainThread
        void onNativeAdLoad(List<LGMediationAdNativeAd> ads);

        /**
         * 当信息流广告加载不出来的时候会回调此方法
         *
         * @param code ，错误码
         * @param msg  ，加载失败消息
         */
        @MainThread
        void onError(int code, String msg);
    }

    /*横幅广告*/
    interface MediationBannerAdListener {
        /**
         * 广告加载成功<br>
         * 广告的各种回调都需要再添加监听
         */
        @MainThread
        void onBannerAdLoad(LGMediationAdBannerAd ad);

        /**
         * 当横幅广告加载不出来的时候会回调此方法
         */
        @MainThread
        void onError(int code, String msg);
    }

    /**
     * Returns the version string of the underlying ad SDK as this service reports it.
     */
    String getSDKVersion();

    /**
     * 获取用户价值分组
     */
    String getUserValueGroup();
}
