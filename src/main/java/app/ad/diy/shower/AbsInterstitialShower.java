/*
 * Base for displaying one loaded interstitial ad and relaying its display events to an
 * InterstitialAdCallback on the main thread. startShow stores the callback and calls the
 * subclass's doShow from a main-thread task. The subclass then reports show success or failure,
 * clicks, skips, closes and feedback through the on* methods. Each of those logs on the calling
 * thread, then posts a task that hands the callback the request given at construction along with
 * the AdData it was passed.
 */
package app.ad.diy.shower;

import android.os.Handler;
import android.os.Looper;

import app.ad.model.AdData;
import app.ad.model.AdRequest;
import app.ad.util.AdLog;

/**
 * 内置广告
 */
public abstract class AbsInterstitialShower {
    private final AdRequest request;
    private final AdData adData;
    /**
     * Set only by startShow's task; until that task runs, every reported event is logged but not
     * delivered.
     */
    private InterstitialAdCallback callback;
    /**
     * Bound to the main looper, so every posted task runs on the UI thread whichever thread
     * reported the event.
     */
    private Handler handler;

    public AbsInterstitialShower(AdRequest request, AdData adData) {
        this.request = request;
        this.adData = adData;
        this.handler = new Handler(Looper.getMainLooper());
    }

    public abstract void doShow(AdRequest prams, AdData adData);

    public AdData getAd() {
        return adData;
    }

    /**
     * The adData argument, not the stored field, is what reaches the callback, so a subclass may
     * report with a different instance.
     */
    public void onShowSuccess(final AdData adData) {
        AdLog.log("AbsDIYInterstitialFullAdShow ad show success");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onShowSuccess(request, adData);
                }
            }
        });
    }

    public void onShowFail(final AdData adData, final int code, final String message) {
        AdLog.log("AbsDIYInterstitialFullAdShow ad show fail code = " + code + " message = " + message);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onShowFail(request, adData, code, message);
                }
            }
        });
    }

    public void onAdClick(final AdData adData) {
        AdLog.log("AbsDIYInterstitialFullAdShow ad click");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdClick(request, adData);
                }
            }
        });
    }

    public void onAdClose(final AdData adData) {
        AdLog.log("AbsDIYInterstitialFullAdShow ad close");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdClose(request, adData);
                }
            }
        });
    }

    public void onAdSkip(final AdData adData) {
        AdLog.log("AbsDIYInterstitialFullAdShow ad skip");
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onAdSkip(request, adData);
                }
            }
        });
    }

    public void onUserFeedback(final AdData adData, final String message) {
        AdLog.log("AbsDIYInterstitialFullAdShow ad user select feedback " + message);
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onUserFeedback(request, adData, message);
                }
            }
        });
    }

    public final void startShow(final InterstitialAdCallback callback) {
        AdLog.log("AbsDIYInterstitialFullAdShow start show ad");
        // Storing the callback and calling doShow in the same task means doShow's events, which
        // are posted later, find the callback already set.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                AbsInterstitialShower.this.callback = callback;
                doShow(request, adData);
            }
        });
    }

    /**
     * Always posts rather than running inline, so even a call made on the main thread is delivered
     * on a later looper pass.
     */
    public void runOnMainThread(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * 广告展示回调
     */
    public interface InterstitialAdCallback {

        void onShowSuccess(AdRequest prams, AdData adData);

        void onShowFail(AdRequest prams, AdData adData, int code, String message);

        void onAdClick(AdRequest prams, AdData adData);

        void onAdClose(AdRequest prams, AdData adData);

        void onUserFeedback(AdRequest prams, AdData adData, String message);

        void onAdSkip(AdRequest prams, AdData adData);
    }
}
