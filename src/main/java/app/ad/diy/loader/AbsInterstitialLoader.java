/*
 * Base for loading an interstitial ad for one AdRequest and reporting the outcome to a
 * LoadListener on the main thread. A caller starts with onLoadStart, which in a main-thread task
 * stores the listener, reports the start and then calls the subclass's doLoad. The subclass later
 * reports through onLoadSuccess, passing the AbsInterstitialShower that can display the ad, or
 * through onLoadFail. Every listener call is posted through one main-looper Handler, so calls
 * arrive in the order they were posted.
 */
package app.ad.diy.loader;

import android.os.Handler;
import android.os.Looper;

import app.ad.diy.shower.AbsInterstitialShower;
import app.ad.model.AdRequest;
import app.ad.util.AdLog;

/**
 * 内置插屏全屏广告 加载器
 */
public abstract class AbsInterstitialLoader {

    private final AdRequest request;

    private LoadListener listener;

    private Handler handler;

    public AbsInterstitialLoader(AdRequest request) {
        this.request = request;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public abstract void doLoad(AdRequest loadParams);

    /**
     * 加载失败
     */
    public void onLoadFail(final int code, final String message) {
        AdLog.log("AbsDIYInterstitialFullAdLoad start load fail code = " + code + " msg = " + message);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadFail(request, code, message);
                }
            }
        });

    }

    /**
     * 加载成功
     */
    public void onLoadSuccess(final AbsInterstitialShower fullAd) {
        AdLog.log("AbsDIYInterstitialFullAdLoad load ad success");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadSuccess(request, fullAd);
                }
            }
        });
    }

    /**
     * 开始加载
     */
    public final void onLoadStart(final LoadListener listener) {
        AdLog.log("AbsDIYInterstitialFullAdLoad start load ad");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                // The listener is stored inside the posted task, so results that doLoad reports
                // are posted after it and find it set; a result reported before onLoadStart's task
                // has run finds it null and is dropped.
                AbsInterstitialLoader.this.listener = listener;
                if (AbsInterstitialLoader.this.listener != null) {
                    AbsInterstitialLoader.this.listener.onLoadStart(request);
                }
                doLoad(request);
            }
        });
    }

    /**
     * 切到主线程执行
     */
    public void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * 加载中的状态
     */
    public interface LoadListener {
        void onLoadStart(AdRequest loadParams);

        void onLoadSuccess(AdRequest loadParams, AbsInterstitialShower fullAdShow);

        void onLoadFail(AdRequest loadParams, int code, String message);
    }
}
