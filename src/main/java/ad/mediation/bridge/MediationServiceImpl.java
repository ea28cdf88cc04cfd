/*
 * Serves as the single LGMediationAdService entry point, created lazily through a holder class and
 * reached via getInstance. Most methods fetch AdServiceProvider.getInstance() on each call and
 * forward their arguments unchanged. The banner, interstitial and reward loads first read
 * LGOptAdConfigManager. On the experiment path they build a wrapper from the load DTO alone and
 * hand it to the listener through a 500 ms delayed post, so the provider is never called for that
 * load.
 */
package ad.mediation.bridge;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

import app.util.MainThread2;
import app.util.log.Logger2;
import app.ad.wrapper.BannerAdWrapper;
import app.ad.wrapper.InterstitialAdWrapper;
import app.ad.wrapper.RewardAdWrapper;

/**
 * A singleton implementation of LGMediationAdService. Each call is delegated to
 * AdServiceProvider.getInstance(), except banner, interstitial and reward loads when the opt_ad experiment
 * is hit.
 */
public class MediationServiceImpl implements LGMediationAdService {


    /**
     * 限制个性化推荐
     * @param isOpen 传给 AdServiceProvider 的开关值
     */
    @Override
    public void blockPersonalizedAds(boolean isOpen) {
        // Like every forward here, the provider instance is fetched on each call rather than kept
        // in a field.
        AdServiceProvider.getInstance().blockPersonalizedAds(isOpen);
    }

    /**
     * 配置个性化广告开关
     * @param isOn 传给 AdServiceProvider 的开关值
     */
    @Override
    public void configPersonalAdsSwitchIsOn(boolean isOn) {

       AdServiceProvider.getInstance().configPersonalAdsSwitchIsOn(isOn);
    }

    /**
     * 获取地理位置权限开关
     */
    @Override
    public boolean getLocationPermissionSwitch() {
        return  AdServiceProvider.getInstance().getLocationPermissionSwitch();

    }

    /**
     * 获取sdk版本号
     * @return sdk版本号
     */
    @Override
    public String getSDKVersion() {

        return AdServiceProvider.getInstance().getSDKVersion();
    }

    /**
     * 获取用户分层
     * @return 用户分层 String类型
     */
    @Override
    public String getUserValueGroup() {
        return  AdServiceProvider.getInstance().getUserValueGroup();
    }

    /**
     * 加载 Banner 广告；命中 opt_ad 实验时不实际加载，延迟 500ms 直接回调加载成功
     * @param activity  上下文
     * @param adInfo    加载广告参数
     * @param callback  回调接口
     */
    @Override
    public void loadBannerAd(final Activity activity, final LGMediationAdNativeBannerAdDTO adInfo, final MediationBannerAdListener callback) {


        // The experiment flag is read once per load call; a change to it after this point does not
        // affect a callback that is already scheduled.
        if(LGOptAdConfigManager.getInstance().isHitOptAdTest()){
            Logger2.e("Ad_Mediation 广告","opt_ad 命中实验，走新逻辑，直接回调load成功，banner广告");
            // On this path activity is never used, and the listener is null-checked inside the
            // Runnable rather than before posting, so the post happens even with a null callback.
            MainThread2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(callback!=null){
                        // Only onBannerAdLoad is invoked here; unlike the interstitial and reward
                        // paths, no cached callback follows.
                        BannerAdWrapper bAd = new BannerAdWrapper(adInfo);
                        callback.onBannerAdLoad(bAd);
                    }
                }
            },500);
        }
        else{
            Logger2.e("Ad_Mediation 广告","opt_ad 未命中实验，走老逻辑，开始load，banner广告");
            // The listener is passed through unchanged, so any null handling on this path is left
            // to the provider.
            AdServiceProvider.getInstance().loadBannerAd(activity,adInfo,callback);
        }


    }

    /**
     * 加载全屏视频广告.
     * @param activity  上下文
     * @param adInfo    加载广告参数
     * @param mediationFullScreenVideoAdListener    回调接口
     */
    @Override
    public void loadFullScreenVideoAd(Activity activity, LGMediationAdFullScreenVideoAdDTO adInfo, MediationFullScreenVideoAdListener mediationFullScreenVideoAdListener) {

        // Full-screen video loads always go to the provider and never take the experiment path.
        AdServiceProvider.getInstance().loadFullScreenVideoAd(activity,adInfo,mediationFullScreenVideoAdListener);

    }

    /**
     * 加载插屏全屏广告；命中 opt_ad 实验时不实际加载，延迟 500ms 直接回调加载成功
     * @param activity 上下文
     * @param adInfo   加载广告参数
     * @param mediationInterstitialFullAdListener 回调接口
     */
    @Override
    public void loadInterstitialFullAd(final Activity activity, final LGMediationAdInterstitialFullAdDTO adInfo, final MediationInterstitialFullAdListener mediationInterstitialFullAdListener) {


        if(LGOptAdConfigManager.getInstance().isHitOptAdTest()){

            Logger2.e("Ad_Mediation 广告","opt_ad 命中实验，走新逻辑，直接回调load成功，插全屏广告");

            MainThread2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(mediationInterstitialFullAdListener!=null){
                        InterstitialAdWrapper interstitialAdWrapper = new InterstitialAdWrapper(adInfo);
                        // Load is signalled before cached, and both calls receive the same wrapper
                        // instance.
                        mediationInterstitialFullAdListener.onInterstitialFullAdLoad(interstitialAdWrapper);
                        mediationInterstitialFullAdListener.onInterstitialFullCached(interstitialAdWrapper);
                    }

                }
            },500);

        }
        else{
            Logger2.e("Ad_Mediation 广告","opt_ad 未命中实验，走老逻辑，开始load，插全屏广告");
            AdServiceProvider.getInstance().loadInterstitialFullAd(activity,adInfo, mediationInterstitialFullAdListener);
        }
        
    }

    /***
     * 加载原生广告.
     * @param activity 上下文
     * @param adInfo 加载广告参数
     * @param listener 回调接口
     */
    @Override
    public void loadNativeAd(Activity activity, LGMediationAdNativeAdDTO adInfo, MediationNativeAdListener listener) {


        // Native loads always go to the provider, with no experiment check.
        AdServiceProvider.getInstance().loadNativeAd(activity,adInfo,listener);

    }

    /**
     * 加载激励广告；命中 opt_ad 实验时不实际加载，延迟 500ms 直接回调加载成功
     * @param activity  上下文
     * @param adInfo 加载广告参数
     * @param mediationRewardVideoAdListener 回调接口
     */
    @Override
    public void loadRewardAd(final Activity activity, final LGMediationAdRewardVideoAdDTO adInfo, @NonNull final MediationRewardVideoAdListener mediationRewardVideoAdListener) {

        if(LGOptAdConfigManager.getInstance().isHitOptAdTest()){
            Logger2.e("Ad_Mediation 广告","opt_ad 命中实验，走新逻辑，直接回调load成功，激励广告");

            MainThread2.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The parameter is annotated @NonNull, yet this check still guards the
                    // callback against a null listener when the Runnable runs.
                    if(mediationRewardVideoAdListener!=null){
                        // Same shape as the interstitial path: one RewardAdWrapper built from
                        // adInfo goes to onRewardVideoAdLoad and then to onRewardVideoCached.
                        RewardAdWrapper rewardAdWrapper = new RewardAdWrapper(adInfo);
                        mediationRewardVideoAdListener.onRewardVideoAdLoad(rewardAdWrapper);
                        mediationRewardVideoAdListener.onRewardVideoCached(rewardAdWrapper);
                    }

                }
            },500);
        }
        else{
            Logger2.e("Ad_Mediation 广告","opt_ad 未命中实验，走老逻辑，开始load，激励广告");

            AdServiceProvider.getInstance().loadRewardAd(activity,adInfo, mediationRewardVideoAdListener);
        }


    }

    /**
     * 加载开屏广告
     * @param activity     上下文
     * @param adInfo 加载广告参数
     * @param mediationSplashAdListener 回调接口
     */
    @Override
    public void loadSplashAd(Activity activity, LGMediationAdSplashAdDTO adInfo, MediationSplashAdListener mediationSplashAdListener) {

        // Splash loads are forwarded without the experiment check.
        AdServiceProvider.getInstance().loadSplashAd(activity,adInfo,mediationSplashAdListener);
    }

    /**
     * 获取个性化广告推荐状态
     */
    @Override
    public String personalizedAdsStatus() {
        return  AdServiceProvider.getInstance().personalizedAdsStatus();
    }

    /**
     * 设置地理位置权限开关
     * @param isOpen 传给 AdServiceProvider 的开关值
     */
    @Override
    public void setLocationPermissionSwitch(boolean isOpen) {

        AdServiceProvider.getInstance().setLocationPermissionSwitch(isOpen);

    }

    /**
     * Private, so the holder's INSTANCE is the only instance this class creates.
     */
    private MediationServiceImpl(){
    }

   /**
    * Holder idiom: INSTANCE is built when ServiceHolder is first initialized, which the JVM
    * performs once and thread-safely, whether that access comes through getInstance or directly,
    * since the class is public.
    */
   public static class ServiceHolder{
        public static final MediationServiceImpl INSTANCE = new MediationServiceImpl();

        private ServiceHolder(){
        }
   }

   /**
    * Returns the interface type, so callers depend only on LGMediationAdService.
    */
   public static LGMediationAdService getInstance(){
        return  ServiceHolder.INSTANCE;
   }



}
