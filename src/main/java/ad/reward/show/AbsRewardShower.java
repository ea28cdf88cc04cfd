/*
 * Base class for showing one rewarded ad, bound to a slot and an ad when it is built. startShow
 * stores the show callback and runs the subclass's doShow on the main thread. Subclasses then
 * report page events through the notify methods, which may be called from any thread. Each notify
 * method posts to the main looper and forwards the event together with the stored slot. Events
 * that arrive before startShow's task has set the callback are dropped.
 */
package ad.reward.show;

import android.os.Handler;
import android.os.Looper;

import app.ad.model.AdData;
import app.ad.model.AdSlot2;
import app.ad.util.AdLog;

/**
 * Describe:激励广告展示基类
 */

public abstract class AbsRewardShower {

    private final AdSlot2 adSlot;
    private final AdData ad;
    private ShowCallback callback;
    private Handler handler;

    public AbsRewardShower(AdSlot2 adSlot, AdData ad) {
        this.adSlot = adSlot;
        this.ad = ad;
        // Binding the handler to the main looper lets callers construct and notify from any thread
        // while callbacks always run on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void startShow(ShowCallback showCallback) {
        AdLog.log("AbsDIYRewardAdShow start show ad");
        postToMain(new Runnable() {
            @Override
            public void run() {
                // The callback is assigned before doShow so that events doShow reports right away
                // are delivered. Their posts queue behind this task.
                AbsRewardShower.this.callback = showCallback;
                AbsRewardShower.this.doShow(adSlot, ad);
            }
        });
    }

    public abstract void doShow(AdSlot2 adSlot, AdData ad);

    public void postToMain(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * The ad passed in is the one forwarded, not the ad held by this shower. Only the slot comes
     * from the stored field.
     */
    public void notifyShowSuccess(AdData ad) {
        AdLog.log("AbsDIYRewardAdShow ad show success");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onShow(adSlot, ad);
                }
            }
        });
    }

    public void notifyShowFail(AdData ad, int errCode, String errMsg) {
        AdLog.log("AbsDIYRewardAdShow ad show fail code = " + errCode + " message = " + errMsg);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onShowFail(adSlot, ad, errCode, errMsg);
                }
            }
        });
    }

    public void notifyClick(AdData ad) {
        AdLog.log("AbsDIYRewardAdShow ad click");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onClick(adSlot, ad);
                }
            }
        });
    }

    public void notifyClose(AdData ad) {
        AdLog.log("AbsDIYRewardAdShow ad close");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onClose(adSlot, ad);
                }
            }
        });
    }

    public void notifySkip(AdData ad) {
        AdLog.log("AbsDIYRewardAdShow ad skip");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onSkip(adSlot, ad);
                }
            }
        });
    }

    public void notifyFeedback(AdData ad,String filter) {
        AdLog.log("AbsDIYRewardAdShow ad user select feedback "+filter);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFeedback(adSlot, ad, filter);
                }
            }
        });
    }
    /**
     * Reports that the reward was granted. It is forwarded as onRewardVerify and kept separate
     * from onSkip and onClose.
     */
    public void notifyRewardVerify(AdData ad) {
        AdLog.log("AbsDIYRewardAdShow ad reward verify");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onRewardVerify(adSlot, ad);
                }
            }
        });
    }

    /**
     * Show events handed to the caller. When they come through the notify methods they always
     * carry this shower's slot and run on the main thread.
     */
    public interface ShowCallback {

        //广告展示
        void onShow(AdSlot2 adSlot, AdData ad);

        //广告点击
        void onClick(AdSlot2 adSlot, AdData ad);
        //广告奖励验证
        void onRewardVerify(AdSlot2 adSlot, AdData ad);
        //广告跳过
        void onSkip(AdSlot2 adSlot, AdData ad);
        //广告关闭
        void onClose(AdSlot2 adSlot, AdData ad);

        //广告错误
        void onShowFail(AdSlot2 adSlot, AdData ad, int errCode, String errMsg);

        //用户选择反馈
        void onFeedback(AdSlot2 adSlot, AdData ad, String filterWorld);
    }

    /**
     * Returns the ad this shower was built with, even if a notify call forwarded a different ad.
     */
    public AdData getCurrentAd() {
        return ad;
    }

}
