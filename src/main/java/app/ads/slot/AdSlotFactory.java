/*
 * Turns the game SDK's ad request DTOs into the mediation SDK's GMAdSlot objects for banner,
 * full-screen video, interstitial-full, native, reward video and splash requests. Each factory
 * method first runs the same three guards: the DTO is not null, its context is not null, and
 * codeID is not empty. When a guard fails, the method logs it through AdLogger and returns null,
 * so callers must handle a null slot. After the guards, DTO fields are copied into the SDK
 * builder, with booleans turned into 0/1 download flags and orientation narrowed to 1 or 2. The
 * class keeps no state, so the methods can be called in any order.
 */
package app.ads.slot;

import android.text.TextUtils;

import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil;
import com.bytedance.msdk.api.v2.slot.GMAdSlotBanner;
import com.bytedance.msdk.api.v2.slot.GMAdSlotFullVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotInterstitialFull;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo;
import com.bytedance.msdk.api.v2.slot.GMAdSlotSplash;
import com.bytedance.msdk.api.v2.slot.paltform.GMAdSlotBaiduOption;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdFullScreenVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdInterstitialFullAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdNativeBannerAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdRewardVideoAdDTO;
import com.ss.union.game.sdk.ad.ad_mediation.dto.LGMediationAdSplashAdDTO;
import com.ss.union.game.sdk.common.util.UIUtils;

public class AdSlotFactory {


    /**
     * codeID is only checked and logged. It is never placed in any slot built here.
     */
    public static GMAdSlotBanner createBannerSlot(LGMediationAdNativeBannerAdDTO bannerParams){
        if (bannerParams == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        }
        if (bannerParams.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        }
        // TextUtils.isEmpty rejects both null and "", so an id made only of spaces, such as " ",
        // still passes.
        if (TextUtils.isEmpty(bannerParams.codeID)){
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }

        // The pixel sizes are converted to dp with UIUtils.px2dip. expectedImageSize is read
        // without a null check, so it must be set. A true isPopDownLoadWindow gives download type
        // 1 and false gives 0. The banner size and the bid-notify flag are fixed values, not taken
        // from the DTO.
        return new GMAdSlotBanner.Builder()
                .setBannerSize(6)
                .setGMAdSlotBaiduOption(buildBaiduOption())
                .setImageAdSize(UIUtils.px2dip(bannerParams.expectedImageSize.width), UIUtils.px2dip(bannerParams.expectedImageSize.height))
                .setAllowShowCloseBtn(bannerParams.allowShowCloseBtn)
                .setDownloadType(bannerParams.isPopDownLoadWindow ? 1 : 0)
                .setBidNotify(true)
                .build();
    }

    /**
     * Runs the same guards as the banner factory. The slot carries the user id, download type and
     * orientation, and its GDT option comes from GMAdOptionUtil defaults. No image size is set.
     */
    @Deprecated
    public static GMAdSlotFullVideo createFullScreenVideoSlot(LGMediationAdFullScreenVideoAdDTO fullScreenVideoParams){
        if (fullScreenVideoParams == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        }
        if (fullScreenVideoParams.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        }
        if (TextUtils.isEmpty(fullScreenVideoParams.codeID)){
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }

        // Orientation mapping: a videoPlayOrientation of 2 stays 2, and any other value, such as
        // 0, 1 or 3, becomes 1.
        GMAdSlotFullVideo fullVideo = new GMAdSlotFullVideo.Builder()
                .setUserID(fullScreenVideoParams.userID)//用户id
                .setDownloadType(fullScreenVideoParams.isPopDownLoadWindow ? 1 : 0)
                .setOrientation(fullScreenVideoParams.videoPlayOrientation != 2 ? 1 : 2)//期望视频的播放方向
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(buildBaiduOption())
                .setBidNotify(true)
                .build();
        // This log line dereferences expectedImageSize even though the slot never uses it, so the
        // DTO still needs a non-null size to get past this point.
        AdLogger.log("codeID:" + fullScreenVideoParams.codeID + ",height:" + fullScreenVideoParams.expectedImageSize.height + ",width:" + fullScreenVideoParams.expectedImageSize.width);
        return fullVideo;
    }

    /**
     * Builds an interstitial-full slot with the same fields, orientation mapping and download flag
     * as createFullScreenVideoSlot. Only the builder type differs.
     */
    public static GMAdSlotInterstitialFull createInterstitialFullSlot(LGMediationAdInterstitialFullAdDTO interstitialFullParams){
        if (interstitialFullParams == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        }
        if (interstitialFullParams.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        }
        if (TextUtils.isEmpty(interstitialFullParams.codeID)){
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }

        GMAdSlotInterstitialFull fullVideo = new GMAdSlotInterstitialFull.Builder()
                .setUserID(interstitialFullParams.userID)//用户id
                .setDownloadType(interstitialFullParams.isPopDownLoadWindow ? 1 : 0)
                .setOrientation(interstitialFullParams.videoPlayOrientation != 2 ? 1 : 2)//期望视频的播放方向
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(buildBaiduOption())
                .setBidNotify(true)
                .build();
        // As in the full-video factory, this log line requires expectedImageSize to be non-null.
        AdLogger.log("codeID:" + interstitialFullParams.codeID + ",height:" + interstitialFullParams.expectedImageSize.height + ",width:" + interstitialFullParams.expectedImageSize.width);
        return fullVideo;
    }

    /**
     * Unlike the other factories, the download type is fixed at 0 whatever isPopDownLoadWindow
     * holds. The Baidu option comes from GMAdOptionUtil defaults, not from buildBaiduOption, and
     * AdMob native options are added as well.
     */
    public static GMAdSlotNative createNativeSlot(LGMediationAdNativeAdDTO nativeParams){
        if (nativeParams == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        }
        if (nativeParams.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        }
        if (TextUtils.isEmpty(nativeParams.codeID)){
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }
        // adCount is passed to the builder unchecked. Image size goes through px2dip, as it does
        // for the banner.
        GMAdSlotNative gmasn = new GMAdSlotNative.Builder()
                .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setAdmobNativeAdOptions(GMAdOptionUtil.getAdmobNativeAdOptions())
                .setDownloadType(0)
                .setImageAdSize(UIUtils.px2dip(nativeParams.expectedImageSize.width), UIUtils.px2dip(nativeParams.expectedImageSize.height))//单位dp
                .setAdCount(nativeParams.adCount)//请求广告数量
                .setBidNotify(true)
                .build();

        AdLogger.log("codeID:" + nativeParams.codeID + ",height:" + nativeParams.expectedImageSize.height + ",width:" + nativeParams.expectedImageSize.width);
        return gmasn;
    }

    /**
     * Adds the DTO's reward name and reward amount to the common video fields. A true
     * isPopDownLoadWindow gives download type 1.
     */
    public static GMAdSlotRewardVideo createRewardVideoSlot(LGMediationAdRewardVideoAdDTO rewardVideoParams){
        if (rewardVideoParams == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        }
        if (rewardVideoParams.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        }
        if (TextUtils.isEmpty(rewardVideoParams.codeID)){
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }
        // Orientation uses the same mapping as the video slots: 2 stays 2 and every other value
        // becomes 1.
        GMAdSlotRewardVideo rewardVideo = new GMAdSlotRewardVideo.Builder()
                .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
                .setGMAdSlotBaiduOption(buildBaiduOption())
                .setOrientation(rewardVideoParams.videoPlayOrientation != 2
                        ? 1 : 2)
                .setUserID(rewardVideoParams.userID) //用户id
                .setRewardName(rewardVideoParams.rewardName)
                .setRewardAmount(rewardVideoParams.rewardAmount)  //奖励的数量
                .setDownloadType(rewardVideoParams.isPopDownLoadWindow ? 1 : 0)
                .setBidNotify(true)
                .build();
        // The reward slot never uses expectedImageSize, but this log line reads it, so it must be
        // set.
        AdLogger.log("codeID:" + rewardVideoParams.codeID + ",height:" + rewardVideoParams.expectedImageSize.height + ",width:" + rewardVideoParams.expectedImageSize.width);
        return rewardVideo;
    }

    /**
     * Splash width and height are passed straight through without px2dip, so they stay in the
     * DTO's units. preLoad, timeOut and splashButtonType are copied as given, and no bid-notify
     * flag is set on this slot.
     */
    public static GMAdSlotSplash createSplashSlot(LGMediationAdSplashAdDTO splashParams){
        if (splashParams == null) {
            AdLogger.log("UnifyBaseConfigAdDTO can't be null, please init it");
            return null;
        }
        if (splashParams.context == null) {
            AdLogger.log("UnifyBaseConfigAdDTO.context can't be null, please init it");
            return null;
        }
        if (TextUtils.isEmpty(splashParams.codeID)){
            AdLogger.log("UnifyBaseConfigAdDTO.codeID can't be empty");
            return null;
        }
        return new GMAdSlotSplash.Builder()
                .setGMAdSlotBaiduOption(buildBaiduOption())
                .setImageAdSize(splashParams.expectedImageSize.width,splashParams.expectedImageSize.height)
                .setSplashPreLoad(splashParams.preLoad)
                .setTimeOut(splashParams.timeOut)
                .setSplashButtonType(splashParams.splashButtonType)
                .setDownloadType(splashParams.isPopDownLoadWindow ? 1 : 0)
                .build();
    }

    /**
     * Builds a new Baidu option on each call. Every factory except createNativeSlot uses it. The
     * confirm policy is a fixed constant, and the three flags are described inline.
     */
    private static GMAdSlotBaiduOption buildBaiduOption() {
        return new GMAdSlotBaiduOption.Builder()
                .setDownloadAppConfirmPolicy(3)
                .setShowDialogOnSkip(true) // 跳过时弹窗提示用户是否跳过
                .setUseRewardCountdown(true)// 使用 SDK 的激励视频倒计时显示
                .setCacheVideoOnlyWifi(true)// 仅在 Wi-Fi 下缓存视频
                .build();

    }
}
