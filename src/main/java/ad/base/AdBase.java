/*
 * Drives one ad slot through load and show: loadAd filters rapid repeats, an already-ready ad, a
 * missing Activity and an in-flight load, then marks the slot loading and hands off to the
 * subclass's startLoad. The result comes back through an internal AdLoadCallback that clears the
 * loading flag and forwards it to the stored caller listener and the status timer. show filters
 * rapid repeats and delegates to startShow. Subclasses call markShown when an ad appears and
 * onShowSuccess when a show cycle ends, which starts the next load with no listener.
 */
package ad.base;

import android.app.Activity;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBase;
import com.ss.union.game.sdk.core.base.adn_check.AdNetCheckManager;
import ad.timer.AdCacheCheckTimer;
import ad.util.AdLog;
import app.ad.callback.AdShowListener;
import app.ads.listener.AdReporter;

public abstract class AdBase<T extends LGOptMediationAdRequestBase, L extends AdShowListener> {

    private String tag;
    private boolean loading;
    private boolean shown;
    /**
     * Timestamps of the last accepted load and show; starting at 0 means the first call is never
     * treated as a repeat.
     */
    private long lastLoadTime = 0, lastShowTime = 0;
    /**
     * Listener of the caller tied to the current load; replaced on each accepted load and may be
     * null.
     */
    private AdLoadCallback loadListener;
    /**
     * Created lazily by startStatusTimer and told of every load result once it exists.
     */
    private AdCacheCheckTimer statusTimer;
    private static final int REPEAT_INTERVAL_MS = 1000;

    public abstract void startLoad(String tag, Activity activity,
                                   AdLoadCallback callback);

    public abstract boolean isReady();

    public abstract void startShow(String tag, T inputParam, L showListener);

    public abstract String getAdType();

    public AdBase(String tag) {
        this.tag = tag;
        this.loading = false; //是否正在加载
        this.shown = false;   //当前广告是否显示
    }

    public String getTag() {
        return tag;
    }


    public boolean isLoading() {
        return loading;
    }

    public boolean isShown() {
        return shown;
    }

    private void notifyLoadFailure(int code, String message) {
        loading = false;
        if (loadListener != null) {
            loadListener.onLoadFailed(code, message);
        }
        if (statusTimer != null) {
            statusTimer.onLoadFail(code, message);
        }
    }

    private void notifyLoadSuccess(boolean cached) {
        loading = false;
        if (loadListener != null) {
            loadListener.onLoadSuccess(cached);
        }
        if (statusTimer != null) {
            statusTimer.onLoadSuccess();
        }
    }


    /**
     * A call within 1000 ms of the last accepted load counts as a repeat, and the timestamp moves
     * only on an accepted call; e.g. calls at 0, 400 and 1100 ms: the 400 ms call is rejected, and
     * the 1100 ms call passes because it is measured from 0.
     */
    private boolean isRepeatLoad() {
        if (System.currentTimeMillis() - lastLoadTime < REPEAT_INTERVAL_MS) {
            return true;
        }
        lastLoadTime = System.currentTimeMillis();
        return false;
    }

    /**
     * Same rule as isRepeatLoad with its own timestamp, so a load and a show in the same second do
     * not block each other.
     */
    private boolean isRepeatShow() {
        if (System.currentTimeMillis() - lastShowTime < REPEAT_INTERVAL_MS) {
            return true;
        }
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    public final void startStatusTimer() {
        AdLog.log(tag, "LGOptAdBase openAdStatusTimerCheck");
        // Guarded so repeated calls keep a single timer.
        if (statusTimer == null) {
            statusTimer = new AdCacheCheckTimer<>(this);
            statusTimer.start();
        }
    }

    public final void loadAd(Activity activity, AdLoadCallback listener) {
        AdLog.log(tag, "LGOptAdBase start load ad");
        AdReporter.reportLoad(tag, getAdType());
        // The repeat check runs before isReady, so even an already-ready ad answers a rapid second
        // call with a failure.
        if (isRepeatLoad()) {
            AdLog.log(tag, "LGOptAdBase load ad failure, repeat click");
            AdReporter.reportLoadRepeat(tag, getAdType(), 2);
            if (listener != null) {
                listener.onLoadFailed(-99990, "repeat click");
            }
            return;
        }

        // A ready ad answers success with cached = true and starts no new load; loadListener is
        // left as it was.
        if (isReady()) {
            AdLog.log(tag, "LGOptAdBase load ad success, ad isReady = true");
            if (listener != null) {
                listener.onLoadSuccess(true);
            }
            return;
        }

        if (activity == null) {
            AdLog.log(tag, "LGOptAdBase load ad failure, activity is null");
            if (listener != null) {
                listener.onLoadFailed(-99992, "传入Activity为空");
            }
            return;
        }

        // While a load is in flight, a new caller is attached to it only if no listener is
        // waiting, as when the load was started from onShowSuccess with null. Otherwise the new
        // caller fails at once and the first caller keeps the result.
        if (isLoading()) {
            AdReporter.reportLoadRepeat(tag, getAdType(), 1);
            if (loadListener == null) {
                AdLog.log(tag, "LGOptAdBase load ad failure, ad is loading and mOutLoadListener = null");
                this.loadListener = listener;
            } else {
                AdLog.log(tag, "LGOptAdBase load ad failure, ad is loading and mOutLoadListener != null");
                if (listener != null) {
                    listener.onLoadFailed(-99990, "ad is loading");
                }
            }
            return;
        }
        // The listener is stored and loading is set before startLoad, because a subclass may fail
        // synchronously (e.g. an invalid banner size) and that failure path clears loading.
        this.loadListener = listener;
        loading = true;
        startLoad(tag, activity, new AdLoadCallback() {
            @Override
            public void onLoadStart() {
                AdLog.log(tagOf(AdBase.this), "LGOptAdBase start request m load ad");
                if (getLoadListener(AdBase.this) != null) {
                    getLoadListener(AdBase.this).onLoadStart();
                }
            }

            @Override
            public void onLoadFailed(int code, String message) {
                AdLog.log(tagOf(AdBase.this), "LGOptAdBase load ad failure code = " + code + " msg = " + message);
                dispatchLoadFailure(AdBase.this, code, message);
            }

            @Override
            public void onLoadSuccess(boolean cached) {
                AdLog.log(tagOf(AdBase.this), "LGOptAdBase load ad success");
                // Dispatch clears loading and notifies the stored listener and the timer;
                // AdNetCheckManager.init runs after every successful load.
                dispatchLoadSuccess(AdBase.this, cached);

                AdNetCheckManager.init();
            }
        });
    }

    /**
     * Called by subclasses when a show cycle ends (close, skip or show failure). It resets shown
     * and starts the next load without a listener, so the result reaches only the status timer
     * unless a caller attaches meanwhile.
     */
    public void onShowSuccess(final T inputParam) {
        AdLog.log(tag, "LGOptAdBase show ad success");
        shown = false;
        loadAd(inputParam.activity, null);
    }


    //开始显示view
    public final void show(T inputParam, final L showListener) {
        AdLog.log(tag, "LGOptAdBase start show ad");
        AdReporter.reportShow(tag, getAdType());
        // Only rapid repeats are filtered here; readiness is checked by each subclass's startShow.
        if (isRepeatShow()) {
            AdLog.log(tag, "LGOptAdBase show ad failure, repeat click");
            AdReporter.reportShowRepeat(tag, getAdType(), 2);
            if (showListener != null) {
                showListener.onError(-99997, "repeat click");
            }
            return;
        }
        startShow(tag, inputParam, showListener);
    }


    /**
     * 内部回调，用来控制一些状态,和内部轮询
     */
    public interface AdLoadCallback {
        void onLoadStart();

        void onLoadFailed(int code, String message);

        void onLoadSuccess(boolean cached);
    }


    /**
     * Called by subclasses when the ad actually appears; cleared again by onShowSuccess.
     */
    public void markShown() {
        shown = true;
    }

    /**
     * Static accessors for some internal states.
     */
    public static String tagOf(AdBase<?, ?> ad) {
        // These static accessors give the anonymous callback in loadAd the private tag and
        // listener; the dispatch methods run the same notify paths that reset loading.
        return ad.tag;
    }

    public static AdLoadCallback getLoadListener(AdBase<?, ?> ad) {
        return ad.loadListener;
    }

    public static void dispatchLoadSuccess(AdBase<?, ?> ad, boolean cached) {
        ad.notifyLoadSuccess(cached);
    }

    public static void dispatchLoadFailure(AdBase<?, ?> ad, int code, String message) {
        ad.notifyLoadFailure(code, message);
    }

}
