/*
 * Loads one rewarded video ad through the TTAdSdk ad manager, holds it until it is shown, and
 * relays its playback and reward events to two optional listeners. load reuses the held ad while
 * the superclass's isCacheValid accepts it. Otherwise it clears the ad and requests a new one,
 * recording load, expiry and readiness times through the static setters at the end. show needs an
 * Activity and a prior successful load. It attaches listeners for the first play and for the
 * play-again round, starts playback, then drops the ad so the next load fetches a fresh one.
 */
package app.reward.ad;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.bytedance.pangrowth.DungeonFlag;
import com.bytedance.pangrowthsdk.luckycat.api.basic.AbsExcitingAdEventCallback;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import ad.rewardvideo.RewardVideoLoadCallback;
import ad.rewardvideo.RewardVideoShowListener;
import app.ui.reward.RewardProvider;
import app.util2.DisplayUtils;

/**
 * The fields isLoading, isReady, loadStartTime, expireTime, lastLoadTime and cachedAt come from
 * RewardProvider. This class writes them from its load callbacks, directly or through the static
 * setters.
 */
public class RewardVideoAdLoader extends RewardProvider {
    /**
     * The ad from the last successful load. It is null before any load, after show, after release,
     * and while a new request is in flight, because load calls release first.
     */
    private TTRewardVideoAd cachedAd;
    /**
     * Optional observer given at construction; it may be null, so every use is null-checked. It
     * hears load and playback events keyed by rit, in addition to the per-show listener.
     */
    private AbsExcitingAdEventCallback eventCallback;

    public RewardVideoAdLoader(String adKey, AbsExcitingAdEventCallback
            eventCallback) {
        // adKey is passed to the superclass; eventCallback may be null.
        super(adKey);
        this.eventCallback = eventCallback;
    }

    /**
     * Builds the same listener as bindCallbacks but registers it through
     * setRewardPlayAgainInteractionListener. Events from the play-again round therefore reach the
     * same targets, with true as the show listener's flag instead of false. Event codes, call
     * order and null handling match bindCallbacks.
     */
    private void bindPlayAgainCallbacks(RewardVideoShowListener showCallback, String rit, TTRewardVideoAd rewardAd) {
        String tag = "RedRewardAd";
        Logger.d(tag, "bindVideoAdListeners");
        AbsExcitingAdEventCallback callback = this.eventCallback;
        TTRewardVideoAd.RewardAdInteractionListener listener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            @DungeonFlag
            public void onAdShow() {
                Logger.d("RedRewardAd", "onAdShow");
                if (showCallback != null) {
                    TTRewardVideoAd ad = rewardAd;
                    if (ad != null) {
                        JSONObject jsonObject = null;
                        try {
                            if (ad.getMediaExtraInfo() != null && ad.getMediaExtraInfo().containsKey("reward_ext")) {
                                jsonObject = new JSONObject();
                                jsonObject.put("reward_ext", ad.getMediaExtraInfo().get("reward_ext"));
                            }
                        } catch (JSONException re) {
                            re.printStackTrace();
                        }
                        // Play-again shows report true here, so the show listener can tell them
                        // from the first play.
                        showCallback.onShow(jsonObject, true, null);
                    }
                }
                AbsExcitingAdEventCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onAdShow(rit);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.d("RedRewardAd", "onAdVideoBarClick");
                AbsExcitingAdEventCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onAdVideoBarClick(rit);
                }
                RewardVideoShowListener show = showCallback;
                if (show != null) {
                    show.onClickBar(true);
                }
            }

            @Override
            public void onAdClose() {
                Logger.d("RedRewardAd", "onAdClose");
                AbsExcitingAdEventCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onAdClose(rit);
                }
                RewardVideoShowListener show = showCallback;
                if (show != null) {
                    show.onClickClose(true);
                }
            }

            @Override
            public void onVideoError() {
                Logger.d("RedRewardAd", "onVideoError");
                AbsExcitingAdEventCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onVideoError(rit);
                }
                RewardVideoShowListener show = showCallback;
                if (show != null) {
                    show.onShowFail(90041, "onVideoError", true);
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.d("RedRewardAd", "onVideoComplete");
                AbsExcitingAdEventCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onVideoComplete(rit);
                }
                RewardVideoShowListener show = showCallback;
                if (show != null) {
                    show.onVideoComplete(true);
                }
            }

            @Override
            public void onRewardArrived(boolean rewardValid, int rewardType, Bundle bundle) {
                Logger.d("RedRewardAd", "onRewardArrived:" + rewardValid);
                if (callback != null) {
                    int amount = bundle.getInt("reward_extra_key_reward_amount");
                    String name = bundle.getString("reward_extra_key_reward_name");
                    callback.onRewardVerify(rewardValid, amount, name, rit);
                }
                if (rewardValid) {
                    RewardVideoShowListener show = showCallback;
                    if (show != null) {
                        show.onRewardSuccess(true);
                    }
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onSkippedVideo() {
                Logger.d("RedRewardAd", "onSkippedVideo");
                AbsExcitingAdEventCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onSkippedVideo(rit);
                }
                RewardVideoShowListener show = showCallback;
                if (show != null) {
                    show.onSkip(true);
                }
            }
        };
        if (rewardAd != null) {
            StringBuilder sb = new StringBuilder();
            String prefix = "ad==null?";
            sb.append(prefix);
            sb.append(rewardAd == null);
            Logger.d(tag, sb.toString());
            rewardAd.setRewardPlayAgainInteractionListener(listener);
        }
    }

    /**
     * Builds the listener for the first play of rewardAd and attaches it. Each event goes to
     * eventCallback with rit and to showCallback with false as its last flag; a null target is
     * skipped. showCallback and rit are captured per call, so each show binds its own.
     */
    private void bindCallbacks(RewardVideoShowListener showCallback, String rit, TTRewardVideoAd rewardAd) {
        String tag = "RedRewardAd";
        Logger.d(tag, "bindVideoAdListeners");
        AbsExcitingAdEventCallback callback = this.eventCallback;
        TTRewardVideoAd.RewardAdInteractionListener listener = new TTRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdShow() {
                Logger.d("RedRewardAd", "onAdShow");
                // onShow runs only when both the show listener and the ad are present. It is
                // called before eventCallback.onAdShow, whereas the other events notify
                // eventCallback first.
                if (showCallback != null) {
                    TTRewardVideoAd ad = rewardAd;
                    if (ad != null) {
                        JSONObject jsonObject = null;
                        try {
                            // Only the reward_ext entry of the ad's media extra info is passed,
                            // wrapped as an object with that single key. If the map is null or
                            // lacks the key, onShow gets null. If put throws, the empty object
                            // already created is passed instead.
                            if (ad.getMediaExtraInfo() != null && ad.getMediaExtraInfo().containsKey("reward_ext")) {
                                jsonObject = new JSONObject();
                                jsonObject.put("reward_ext", ad.getMediaExtraInfo().get("reward_ext"));
                            }
                        } catch (JSONException re) {
                            re.printStackTrace();
                        }
                        showCallback.onShow(jsonObject, false, null);
                    }
                }
                AbsExcitingAdEventCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onAdShow(rit);
                }
            }

            @Override
            public void onAdVideoBarClick() {
                Logger.d("RedRewardAd", "onAdVideoBarClick");
                AbsExcitingAdEventCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onAdVideoBarClick(rit);
                }
                RewardVideoShowListener show = showCallback;
                if (show != null) {
                    show.onClickBar(false);
                }
            }

            @Override
            public void onAdClose() {
                Logger.d("RedRewardAd", "onAdClose");
                AbsExcitingAdEventCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onAdClose(rit);
                }
                RewardVideoShowListener show = showCallback;
                if (show != null) {
                    show.onClickClose(false);
                }
            }

            @Override
            public void onVideoError() {
                Logger.d("RedRewardAd", "onVideoError");
                AbsExcitingAdEventCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onVideoError(rit);
                }
                RewardVideoShowListener show = showCallback;
                if (show != null) {
                    // A playback error reaches the show listener as a show failure with the fixed
                    // code 90041 and the message onVideoError.
                    show.onShowFail(90041, "onVideoError", false);
                }
            }

            @Override
            public void onVideoComplete() {
                Logger.d("RedRewardAd", "onVideoComplete");
                AbsExcitingAdEventCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onVideoComplete(rit);
                }
                RewardVideoShowListener show = showCallback;
                if (show != null) {
                    show.onVideoComplete(false);
                }
            }

            @Override
            public void onRewardArrived(boolean rewardValid, int rewardType, Bundle bundle) {
                Logger.d("RedRewardAd", "onRewardArrived:" + rewardValid);
                // Amount and name are read from the bundle only when eventCallback exists;
                // Bundle.getInt gives 0 and getString gives null for a missing key. eventCallback
                // hears both valid and invalid rewards, while the show listener hears only valid
                // ones; rewardType is not passed on.
                if (callback != null) {
                    int amount = bundle.getInt("reward_extra_key_reward_amount");
                    String name = bundle.getString("reward_extra_key_reward_name");
                    callback.onRewardVerify(rewardValid, amount, name, rit);
                }
                if (rewardValid) {
                    RewardVideoShowListener show = showCallback;
                    if (show != null) {
                        show.onRewardSuccess(false);
                    }
                }
            }

            @Override
            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
            }

            @Override
            public void onSkippedVideo() {
                Logger.d("RedRewardAd", "onSkippedVideo");
                AbsExcitingAdEventCallback adCallback = callback;
                if (adCallback != null) {
                    adCallback.onSkippedVideo(rit);
                }
                RewardVideoShowListener show = showCallback;
                if (show != null) {
                    show.onSkip(false);
                }
            }
        };
        // The listener is attached only when an ad exists; with a null ad nothing is bound and the
        // listener is dropped.
        if (rewardAd != null) {
            StringBuilder sb = new StringBuilder();
            String prefix = "ad==null?";
            sb.append(prefix);
            sb.append(rewardAd == null);
            Logger.d(tag, sb.toString());
            rewardAd.setRewardAdInteractionListener(listener);
        }
    }

    /**
     * Reports through loadCallback either at once or later from the SDK's onError or
     * onRewardVideoAdLoad. A call made while isLoading is true is rejected, not queued, and only
     * those two SDK callbacks clear isLoading.
     */
    @Override
    public void load(String rit, Context context, Map<String, String> map,
                  final RewardVideoLoadCallback loadCallback) {
        String tag = "RedRewardAd";
        Logger.d(tag, "load rit = " + rit);
        // Rejects an overlapping request with code 90043 and the message loading, leaving the
        // in-flight request untouched.
        if (isLoading) {
            Logger.d(tag, "load fail, current rit is loading");
            if (loadCallback != null) {
                loadCallback.onLoadFail(90043, "loading");
            }
            return;
        }
        // A missing ad, or one that isCacheValid rejects, starts a fresh request. release runs
        // first and clears the held ad along with whatever the superclass resets, so the old ad
        // can't be shown while the new one loads.
        if (this.cachedAd == null || !isCacheValid()) {
            Logger.d(tag, "cache not valid, no cache? " + (this.cachedAd == null));
            release();
            StringBuilder sb = new StringBuilder();
            sb.append("preload ");
            sb.append(rit);
            sb.append(" loadCallback==null?");
            sb.append(loadCallback == null);
            Logger.d(tag, sb.toString());
            // Requests an ad for code id rit at full-screen size: the screen width and height in
            // pixels are converted to dp through DisplayUtils. Deep links are enabled, the map is
            // sent as user data through extraToJson, and orientation is fixed at 1.
            AdSlot build = new AdSlot.Builder().setCodeId(rit).setSupportDeepLink(true).setUserData(extraToJson(map)).setExpressViewAcceptedSize(DisplayUtils.pxToDp(DisplayUtils.getScreenWidth(context)),
                    DisplayUtils.pxToDp(DisplayUtils.getScreenHeight(context))).setOrientation(1).build();
            final AbsExcitingAdEventCallback callback = this.eventCallback;
            if (callback != null) {
                // onClickShowAd is sent only when a network request actually starts, never on the
                // cached path.
                callback.onClickShowAd(rit);
            }
            // loadStartTime uses elapsedRealtime, a monotonic clock, and is stamped just before
            // the request is issued.
            this.loadStartTime = SystemClock.elapsedRealtime();
            this.isLoading = true;
            // The anonymous listener reads the eventCallback value captured when load was called
            // and writes loader state through the static setters below.
            TTAdSdk.getAdManager().createAdNative(context).loadRewardVideoAd(build, new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int code, String message) {
                    Logger.e("RedRewardAd", "onError:" + code + " message:" + message);
                    // isLoading is cleared before the callbacks run, so a retry made from inside
                    // onLoadFail is not rejected as overlapping.
                    RewardVideoAdLoader.this.isLoading = false;
                    RewardVideoLoadCallback resultCallback = loadCallback;
                    if (resultCallback != null) {
                        resultCallback.onLoadFail(code, message);
                    }
                    AbsExcitingAdEventCallback adCallback = callback;
                    if (adCallback != null) {
                        adCallback.onError(code, message);
                    }
                }

                @Override
                public void onRewardVideoCached() {
                    Logger.d("RedRewardAd", "onRewardVideoCached");
                }

                @Override
                public void onRewardVideoCached(TTRewardVideoAd ad) {
                    Logger.d("RedRewardAd", "onRewardVideoCached(TTRewardVideoAd)");
                    AbsExcitingAdEventCallback adCallback = callback;
                    if (adCallback != null) {
                        adCallback.onRewardVideoCached(rit);
                    }
                    // Readiness is set only when the cached ad is, by identity, the one currently
                    // held. A report for an ad that was since released or replaced leaves isReady
                    // and cachedAt unchanged.
                    if (ad == getCachedAd(RewardVideoAdLoader.this)) {
                        setReady(RewardVideoAdLoader.this, true);
                        setCheckedAt(RewardVideoAdLoader.this, SystemClock.elapsedRealtime());
                    }
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                    Logger.d("RedRewardAd", "onRewardVideoAdLoad");
                    // The ad, its own expiration timestamp as expireTime and its arrival time as
                    // lastLoadTime are all stored before any listener runs, so a callback that
                    // calls show at once finds the ad. The result passes false for both flags; the
                    // cached path passes true and the current isReady.
                    RewardVideoAdLoader.this.isLoading = false;
                    setCachedAd(RewardVideoAdLoader.this, ad);
                    setExpiresAt(RewardVideoAdLoader.this, ad.getExpirationTimestamp());
                    setLoadedAt(RewardVideoAdLoader.this, SystemClock.elapsedRealtime());
                    RewardVideoLoadCallback resultCallback = loadCallback;
                    if (resultCallback != null) {
                        resultCallback.onSuccess(false, false);
                    }
                    AbsExcitingAdEventCallback adCallback = callback;
                    if (adCallback != null) {
                        adCallback.onRewardVideoAdLoad(rit);
                    }
                }
            });
        } else if (loadCallback != null) {
            // cached ad is still valid
            loadCallback.onSuccess(true, isReady);
        }
    }

    /**
     * Clears superclass state through super.release, then drops the held ad; both load and show
     * call it.
     */
    @Override
    public void release() {
        super.release();
        this.cachedAd = null;
    }

    /**
     * Requires an Activity context and a held ad. If either is missing it only logs an error and
     * showCallback receives nothing, so a caller must not wait for a callback in those cases.
     */
    @Override
    public void show(String rit, Context context, RewardVideoShowListener showCallback) {
        String tag = "RedRewardAd";
        Logger.d(tag, "show");
        if (context instanceof Activity) {
            TTRewardVideoAd rewardAd = this.cachedAd;
            if (rewardAd != null) {
                // Both listeners are attached before showRewardVideoAd so no early event is
                // missed. Each captures the ad itself, so onAdShow can still read media extra info
                // after release clears the field.
                bindCallbacks(showCallback, rit, rewardAd);
                bindPlayAgainCallbacks(showCallback, rit, this.cachedAd);
                this.cachedAd.showRewardVideoAd((Activity) context);
                // Releasing right after playback starts makes each loaded ad single-use; a later
                // show without a new load takes the null branch.
                release();
                return;
            }
            Logger.e(tag, "show mTTRewardVideoAd==null");
            return;
        }
        Logger.e(tag, "context is not activity or null ; show rit:" + rit + " Error");
    }

    /**
     * Static writers used by the load listener to set state on a given loader. Each one returns
     * the value it stored.
     */
    public static long setExpiresAt(RewardVideoAdLoader loader, long expiresAt) {
        loader.expireTime = expiresAt;
        return expiresAt;
    }

    /**
     * Read by onRewardVideoCached to check that the ad being reported is still the held one.
     */
    public static TTRewardVideoAd getCachedAd(RewardVideoAdLoader loader) {
        return loader.cachedAd;
    }

    public static TTRewardVideoAd setCachedAd(RewardVideoAdLoader loader, TTRewardVideoAd ad) {
        loader.cachedAd = ad;
        return ad;
    }

    public static boolean setReady(RewardVideoAdLoader loader, boolean ready) {
        loader.isReady = ready;
        return ready;
    }

    public static long setLoadedAt(RewardVideoAdLoader loader, long loadedAt) {
        loader.lastLoadTime = loadedAt;
        return loadedAt;
    }

    /**
     * cachedAt records when the held ad became ready, separate from lastLoadTime, which records
     * when it arrived.
     */
    public static long setCheckedAt(RewardVideoAdLoader loader, long checkedAt) {
        loader.cachedAt = checkedAt;
        return checkedAt;
    }
}
