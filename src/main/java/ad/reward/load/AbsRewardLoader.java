/*
 * Base class for loading a rewarded ad on the main thread. startLoad stores the callback, reports
 * onAdReady and then calls the subclass's doLoad, all in one main-thread task. Subclasses report
 * the result through notifyLoadSuccess or notifyLoadFail from any thread. Because every callback
 * call goes through the same main-looper handler, results are delivered in the order they were
 * posted.
 */
package ad.reward.load;

import android.os.Handler;
import android.os.Looper;

import ad.reward.show.AbsRewardShower;
import app.ad.model.AdSlot2;
import app.ad.util.AdLog;

/**
 * Describe:激励广告加载基类
 */

public abstract class AbsRewardLoader {

    private final AdSlot2 adSlot;
    private LoadCallback callback;
    private Handler handler;

    public AbsRewardLoader(AdSlot2 adSlot) {
        this.adSlot = adSlot;
        // The handler is bound to the main looper, so the loader can be built on any thread and
        // still deliver callbacks on the UI thread.
        this.handler = new Handler(Looper.getMainLooper());
    }

    public final void startLoad(LoadCallback callback) {
        AdLog.log("AbsDIYRewardAdLoad start load ad");
        postToMain(new Runnable() {
            @Override
            public void run() {
                // The callback is set inside the posted task, so a result reported by doLoad
                // afterwards finds it. A notify call made before startLoad's task runs would see a
                // null callback and be dropped.
                AbsRewardLoader.this.callback = callback;
                if (AbsRewardLoader.this.callback != null) {
                    AbsRewardLoader.this.callback.onAdReady(adSlot);
                }
                // doLoad always runs after onAdReady, in the same main-thread task.
                doLoad(adSlot);
            }
        });
    }

    public abstract void doLoad(AdSlot2 adSlot);

    public void notifyLoadSuccess(AbsRewardShower shower) {
        AdLog.log("AbsDIYRewardAdLoad load ad success");
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoadSuccess(adSlot, shower);
                }
            }
        });
    }

    public void notifyLoadFail(int errCode, String errMsg) {
        AdLog.log("AbsDIYRewardAdLoad start load fail code = " + errCode + " msg = " + errMsg);
        postToMain(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoadFail(adSlot, errCode, errMsg);
                }
            }
        });
    }

    public void postToMain(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * 广告加载回调接口
     */
    public interface LoadCallback {

        //开始加载广告
        void onAdReady(AdSlot2 adSlot);

        //广告加载成功
        void onLoadSuccess(AdSlot2 adSlot, AbsRewardShower shower);

        //广告加载失败
        void onLoadFail(AdSlot2 adSlot, int errCode, final String errMsg);
    }

}
