/*
 * Wraps one SDK rewarded-video ad for a placement id (rit). load requests an ad through TTVfNative
 * and stores the delivered TTRdVideoObject with its expiry and timestamps. It marks the ad ready
 * once the same object is reported cached. show attaches two interaction listeners, one for the
 * first play and one for play-again, shows the ad on an Activity and drops the reference. Listener
 * events go to the AbsExcitingAdEventCallback given at construction and to the
 * RewardVideoShowListener passed to show, with a flag that is false for the first play and true
 * for play-again.
 */
package app.reward.ad;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;

import com.bykv.vk.openvk.TTRdVideoObject;
import com.bykv.vk.openvk.TTVfNative;
import com.bykv.vk.openvk.TTVfSdk;
import com.bykv.vk.openvk.VfSlot;
import com.bytedance.pangrowth.DungeonFlag;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ad.rewardvideo.RewardVideoLoadCallback;
import ad.rewardvideo.RewardVideoShowListener;
import app.ui.reward.RewardProvider;
import app.util2.DisplayUtils;

/**
 * The rit given to the constructor goes to the parent, while each show call passes its own rit
 * argument to the event callbacks.
 */
public class RedRewardAd extends RewardProvider {
    /**
     * Set only by the load listener and cleared by release; it is null after every show.
     */
    private TTRdVideoObject rewardVideoAd;
    private AbsExcitingAdEventCallback adCallback;//广告事件回调

    public RedRewardAd(String rit,AbsExcitingAdEventCallback adCallback) {
        super(rit);
        this.adCallback = adCallback;
    }

    /**
     * Registers the first-play listener on the given ad. Each event goes to the event callback
     * keyed by rit and to rewardCallback with false; a null on either side just skips that side.
     */
    private void bindVideoAdListeners(final RewardVideoShowListener rewardCallback, final String rit, final TTRdVideoObject videoAd) {
        Logger.d("RedRewardAd", "bindVideoAdListeners");
        final AbsExcitingAdEventCallback eventCallback = adCallback;
        final TTRdVideoObject.RdVrInteractionListener listener = new TTRdVideoObject.RdVrInteractionListener() {
            // This event is ignored.
            @Override
            public void b(boolean b, int i, String s, int i1, String s1) {

            }

            // Close reaches the event callback before onClickClose, the reverse of the order the
            // show event uses.
            @Override
            public void a() {
                Logger.d("RedRewardAd", "onAdClose");
                if (eventCallback != null) {
                    eventCallback.onAdClose(rit);
                }
                if (rewardCallback != null) {
                    rewardCallback.onClickClose(false);
                }
            }

            @DungeonFlag
            @Override
            public void c() {
                Logger.d("RedRewardAd", "onAdShow");
                // extInfo stays null unless the ad's media extra map holds reward_ext; then it is
                // {"reward_ext": value}. If put throws, it is left as the empty object created
                // just before.
                if (rewardCallback != null && videoAd != null) {
                    JSONObject extInfo = null;
                    if (videoAd.getMediaExtraInfo() != null) {
                        if (videoAd.getMediaExtraInfo().containsKey("reward_ext")) {
                            try {
                                extInfo = new JSONObject();
                                extInfo.put("reward_ext", videoAd.getMediaExtraInfo().get("reward_ext"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    rewardCallback.onShow(extInfo, false, null);
                }
                if (eventCallback != null) {
                    eventCallback.onAdShow(rit);
                }
            }

            @Override
            public void d() {
                Logger.d("RedRewardAd", "onSkippedVideo");
                if (eventCallback != null) {
                    eventCallback.onSkippedVideo(rit);
                }
                if (rewardCallback != null) {
                    rewardCallback.onSkip(false);
                }
            }

            @Override
            public void e() {
                Logger.d("RedRewardAd", "onAdVideoBarClick");
                if (eventCallback != null) {
                    eventCallback.onAdVideoBarClick(rit);
                }
                if (rewardCallback != null) {
                    rewardCallback.onClickBar(false);
                }
            }

            @Override
            public void f() {
                Logger.d("RedRewardAd", "onVideoComplete");
                if (eventCallback != null) {
                    eventCallback.onVideoComplete(rit);
                }
                if (rewardCallback != null) {
                    rewardCallback.onVideoComplete(false);
                }
            }

            @Override
            public void g() {
                Logger.d("RedRewardAd", "onVideoError");
                if (eventCallback != null) {
                    eventCallback.onVideoError(rit);
                }
                if (rewardCallback != null) {
                    // The show listener sees a playback error as a show failure with code 90041,
                    // the same code the play-again listener uses.
                    rewardCallback.onShowFail(90041, "onVideoError", false);
                }
            }
        };
        // With a null ad the built listener is discarded and nothing is registered.
        if (videoAd != null) {
            Logger.d("RedRewardAd", "mOppoRewardVideoAd==null?" + (videoAd == null));
            videoAd.setRdVrInteractionListener(listener);
        }
    }

    /**
     * Same forwarding as bindVideoAdListeners, but every show-listener call passes true and the
     * listener is registered as the play-again listener.
     */
    private void bindRewardPlayAgainListeners(final RewardVideoShowListener rewardCallback, final String rit, final TTRdVideoObject videoAd) {
        Logger.d("RedRewardAd", "bindVideoAdListeners");
        final AbsExcitingAdEventCallback eventCallback = adCallback;
        final TTRdVideoObject.RdVrInteractionListener listener = new TTRdVideoObject.RdVrInteractionListener() {
            @Override
            public void a() {
                Logger.d("RedRewardAd", "onAdClose");
                if (eventCallback != null) {
                    eventCallback.onAdClose(rit);
                }
                if (rewardCallback != null) {
                    rewardCallback.onClickClose(true);
                }
            }

            @Override
            public void c() {
                Logger.d("RedRewardAd", "onAdShow");
                if (rewardCallback != null && videoAd != null) {
                    JSONObject extInfo = null;
                    if (videoAd.getMediaExtraInfo() != null) {
                        if (videoAd.getMediaExtraInfo().containsKey("reward_ext")) {
                            try {
                                extInfo = new JSONObject();
                                extInfo.put("reward_ext", videoAd.getMediaExtraInfo().get("reward_ext"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    rewardCallback.onShow(extInfo, true, null);
                }
                if (eventCallback != null) {
                    eventCallback.onAdShow(rit);
                }
            }

            @Override
            public void d() {
                Logger.d("RedRewardAd", "onSkippedVideo");
                if (eventCallback != null) {
                    eventCallback.onSkippedVideo(rit);
                }
                if (rewardCallback != null) {
                    rewardCallback.onSkip(true);
                }
            }

            @Override
            public void e() {
                Logger.d("RedRewardAd", "onAdVideoBarClick");
                if (eventCallback != null) {
                    eventCallback.onAdVideoBarClick(rit);
                }
                if (rewardCallback != null) {
                    rewardCallback.onClickBar(true);
                }
            }

            @Override
            public void f() {
                Logger.d("RedRewardAd", "onVideoComplete");
                if (eventCallback != null) {
                    eventCallback.onVideoComplete(rit);
                }
                if (rewardCallback != null) {
                    rewardCallback.onVideoComplete(true);
                }
            }

            @Override
            public void g() {
                Logger.d("RedRewardAd", "onVideoError");
                if (eventCallback != null) {
                    eventCallback.onVideoError(rit);
                }
                if (rewardCallback != null) {
                    rewardCallback.onShowFail(90041, "onVideoError", true);
                }
            }

            // Ignored, as in the first-play listener.
            @Override
            public void b(boolean isHasShowDownloadActive, int type, String ext, int resultCode, String errorMsg) {

            }
        };
        if (videoAd != null) {
            Logger.d("RedRewardAd", "mOppoRewardVideoAd==null?" + (videoAd == null));
            videoAd.setRewardPlayAgainInteractionListener(listener);
        }
    }


    /**
     * After the parent clean-up, dropping the ad makes the next load request a fresh one instead
     * of taking the reuse path.
     */
    @Override
    public void release() {
        super.release();
        rewardVideoAd = null;
    }

    @Override
    public void show(String rit, Context context, RewardVideoShowListener interactionListener) {
        Logger.d("RedRewardAd", "show");
        // Anything that is not an Activity, null included, only logs an error; the listener gets
        // no failure callback.
        if (context instanceof Activity) {
            if (rewardVideoAd != null) {
                // Both listeners are attached before showRdVideoVr, so they are in place when the
                // ad is displayed.
                bindVideoAdListeners(interactionListener, rit, rewardVideoAd);
                bindRewardPlayAgainListeners(interactionListener, rit, rewardVideoAd);
                rewardVideoAd.showRdVideoVr((Activity) context);
                // Releasing right after showing means a second show without a new load only logs
                // that the ad is null.
                release();
            } else {
                Logger.e("RedRewardAd", "show mTTRewardVideoAd==null");
            }
        } else {
            Logger.e("RedRewardAd", "context is not activity or null ; show rit:" + rit + " Error");
        }
    }

    /**
     * If a load is in progress, onLoadFail(90043, "loading") is reported, but execution goes on,
     * so the same callback may also get onLoaded or a second failure later.
     */
    @Override
    public void load(String rit, Context activity, Map<String, String> extraInfo, RewardVideoLoadCallback loadCallback) {
        Logger.d("RedRewardAd", "load rit = " + rit);
        if (isLoading) {
            Logger.d("RedRewardAd", "load fail, current rit is loading");
            if (loadCallback != null) {
                loadCallback.onLoadFail(90043, "loading");
            }
        }
        // 已有可用广告，直接回调
        if (rewardVideoAd != null && isCacheValid()) {
            if (loadCallback != null) {
                loadCallback.onSuccess(true, isReady);
            }
            return;
        }
        // Clears any stale or expired ad before the new request.
        release();
        Logger.d("RedRewardAd", "load " + rit + " loadCallback==null?" + (loadCallback == null));
        // The expected view size is the screen width and height, converted from pixels to dp.
        VfSlot adSlot = new VfSlot.Builder()
                .setCodeId(rit) // 广告位id
                .setSupportDeepLink(true)
                .setUserData(extraToJson(extraInfo))
                .setExpressViewAcceptedSize(DisplayUtils.pxToDp(DisplayUtils.getScreenWidth(activity)),DisplayUtils.pxToDp(DisplayUtils.getScreenHeight(activity))) // 期望模版广告view的size
                .setOrientation(1) // 期望视频的播放方向
                .build();
        // The SDK listener below reads this local copy. It also gets onClickShowAd here, on every
        // real request but never on the reuse path.
        final AbsExcitingAdEventCallback eventCallback = adCallback;
        if (eventCallback != null){
            eventCallback.onClickShowAd(rit);
        }
        // Stored in the inherited field just before the SDK load starts.
        loadStartTime = SystemClock.elapsedRealtime();
        TTVfNative vfNative = TTVfSdk.getVfManager().createVfNative(activity);
        vfNative.loadRdVideoVr(adSlot, new TTVfNative.RdVideoVfListener() {
            // A load failure goes to loadCallback first, then to the event callback, with the
            // SDK's code and message unchanged.
            @Override
            public void a(int code, String message) {
                Logger.e("RedRewardAd", "onError:" + code + " message:" + message);
                if (loadCallback != null) {
                    loadCallback.onLoadFail(code, message);
                }
                if (eventCallback != null){
                    eventCallback.onError(code,message);
                }
            }

            // Only the object already stored by d counts. If this arrives for another object, or
            // before d has stored it, isReady and cachedAt stay unchanged, though the event
            // callback is still told.
            @Override
            public void c(TTRdVideoObject ttRewardVideoAd) {
                Logger.d("RedRewardAd", "onRewardVideoCached(TTRewardVideoAd)");
                if (eventCallback != null){
                    eventCallback.onRewardVideoCached(rit);
                }
                if (ttRewardVideoAd == rewardVideoAd){
                    isReady = true;
                    cachedAt = SystemClock.elapsedRealtime();
                }
            }

            // Only logs; no state changes.
            @Override
            public void b() {
                Logger.d("RedRewardAd", "onRewardVideoCached");
            }

            // Stores the ad with its expiry and load time, then reports onSuccess(false, false):
            // not from cache and not yet ready, since readiness waits for c.
            @Override
            public void d(TTRdVideoObject ttRewardVideoAd) {
                Logger.d("RedRewardAd", "onRewardVideoAdLoad");
                rewardVideoAd = ttRewardVideoAd;
                expireTime = ttRewardVideoAd.getExpirationTimestamp();
                lastLoadTime = SystemClock.elapsedRealtime();
                if (loadCallback != null) {
                    loadCallback.onSuccess(false, false);
                }
                if (eventCallback != null) {
                    eventCallback.onRewardVideoAdLoad(rit);
                }
            }
        });
    }
}
