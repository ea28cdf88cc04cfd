/*
 * Drives an asynchronous banner load and reports its outcome to a LoadListener on the main thread.
 * load posts a task that stores the listener, calls onPrepared and then the subclass's startLoad.
 * The subclass later reports through loadSuccess or loadFail, which also post to the main looper,
 * so in the usual order those reports run after the listener has been stored.
 */
package app.ad.show2;

import android.os.Handler;
import android.os.Looper;

import app.ad.show2.DiyBannerAd;
import app.ad.model.AdShowParams;
import app.ad.util.AdLog;

public abstract class AbsBannerLoader {

    private final AdShowParams showParams;

    private Handler handler;

    private LoadListener listener;


    public interface LoadListener {

        void onPrepared(AdShowParams request);

        void onAdLoaded(AdShowParams request, DiyBannerAd adShow);

        void onLoadFailed(AdShowParams request, int code, String message);
    }


    public AbsBannerLoader(AdShowParams showParams) {
        this.showParams = showParams;
        this.handler = new Handler(Looper.getMainLooper());

    }

    /**
     * The listener is read when the posted task runs, not when this is called, so a report made
     * before load has ever run reaches nobody.
     */
    public void loadFail(final int code, final String msg) {
        AdLog.log("AbsDIYBannerAdLoad start load fail code = " + code + " msg = " + msg);
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoadFailed(showParams, code, msg);
                }
            }
        });
    }

    public final void load(final LoadListener listener) {
        AdLog.log("AbsDIYBannerAdLoad start load ad");
        post(new Runnable() {
            @Override
            public void run() {
                // Assigned on the main thread, the same thread on which loadSuccess and loadFail
                // later read it.
                AbsBannerLoader.this.listener = listener;
                if (AbsBannerLoader.this.listener != null) {
                    AbsBannerLoader.this.listener.onPrepared(showParams);

                }
                startLoad(showParams);
            }
        });
    }

    public void loadSuccess(final DiyBannerAd adShow) {
        AdLog.log("AbsDIYBannerAdLoad load ad success");
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdLoaded(showParams, adShow);
                }
            }
        });
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    /**
     * Called on the main thread right after onPrepared; the listener hears a result only when the
     * subclass later calls loadSuccess or loadFail.
     */
    public abstract void startLoad(AdShowParams showParams);
}
