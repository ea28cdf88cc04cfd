/*
 * Drives one ad placement from a cached ad to a shown one: start stores the caller's listener and
 * runs loadAd, which shows the preloaded normal ad at once when it is ready, and otherwise loads
 * the normal and fallback ads through an AsyncFlowList bounded by a configured timeout. Subclasses
 * supply the ad type, the normal and fallback lookups and the show step. A loaded ad comes back
 * through handleLoaded into show, while an empty list or a timeout ends in listener.onError.
 * AdLoadItem wraps one ad so the flow list can run its load and learn the outcome.
 */
package app.ad.show;

import android.app.Activity;

import com.ss.union.game.sdk.ad.opt.bean.LGOptMediationAdRequestBase;
import com.ss.union.game.sdk.core.base.config.LGOptAdConfigManager;

import ad.base.AdBase;
import app.ad.callback.AdShowListener;
import ad.util.AdLog;
import app.ads.listener.AdReporter;
import app.util.flow.AsyncFlowList;
import app.util.flow.FlowItem;

public abstract class AdShowBase<T extends AdBase, M extends LGOptMediationAdRequestBase, L extends AdShowListener> {
    /**
     * Public so subclasses can read ritId, activity and placement fields; every log and report in
     * loadAd is keyed by its ritId.
     */
    public M request;
    /**
     * Set only by start, which runs before loadAd, so the callbacks below see the caller's
     * listener; they call it without a null check.
     */
    private L listener;

    public AdShowBase(M request) {
        this.request = request;
    }

    public abstract void show(T ad, L listener);

    public abstract void requestAd(M request, L listener);

    public abstract String getAdType();

    public abstract T getNormalAd();

    public abstract T getFallbackAd();

    /**
     * A ready cached ad skips loading and reporting entirely. Otherwise a load is reported and
     * only the non-null ads become flow items; e.g. with no cached normal ad and a cached
     * fallback, the list holds one item, the fallback.
     */
    private void loadAd() {
        T ad = getNormalAd();
        if (ad != null && ad.isReady()) {
            AdLog.log(request.ritId, "LGOptAdShowBase get normal ad from cache, and isReady = true");
            //对外回调
            show(ad, listener);
        } else {
            //上报
            AdReporter.reportLoad(request.ritId, getAdType());
            T fallbackAd = getFallbackAd();
            // normal and fallback ads are loaded in parallel, the first one that succeeds is shown
            AsyncFlowList mList = new AsyncFlowList<>();
            if (ad != null) {
                mList.addItem(new AdLoadItem<>(request.activity, ad));
            } else {
                AdLog.log(request.ritId, "LGOptAdShowBase async normalAd failure, normalAd = null");
            }
            if (fallbackAd != null) {
                mList.addItem(new AdLoadItem<>(request.activity, fallbackAd));
            } else {
                AdLog.log(request.ritId, "LGOptAdShowBase async fallbackAd failure, fallbackAd = null");
            }
            // The same config value bounds the wait for every subclass.
            mList.setTimeoutSeconds(LGOptAdConfigManager.getInstance().getAdTimeOut())
                    .start(new AsyncFlowList.AsyncFlowListener() {
                        @Override
                        public void onEmpty() {
                            AdLog.log(request.ritId, "LGOptAdShowBase ad load failure, all ad load fail");
                            AdReporter.reportLoadFailed(request.ritId, getAdType(), "-99990", "all ad load failure");
                            listener.onError(-99999, "all ad load failure");
                        }

                        @Override
                        public void onSuccess(FlowItem item) {
                            handleLoaded((AdLoadItem) item);
                        }

                        // Each ad still loading gets its own timeout report under its tag, then
                        // one overall failure is reported for the requested ritId.
                        @Override
                        public void onTimeout() {
                            AdLog.log(request.ritId, "LGOptAdShowBase ad load failure, ad load time out");
                            if (ad != null && ad.isLoading()) {
                                AdReporter.reportLoadTimeout(ad.getTag(), getAdType());
                            }
                            if (fallbackAd != null && fallbackAd.isLoading()) {
                                AdReporter.reportLoadTimeout(fallbackAd.getTag(), getAdType());
                            }
                            AdReporter.reportLoadFailed(request.ritId, getAdType(), "-99990", "ad load timeout");
                            listener.onError(-99999, "all ad load failure");
                        }

                        // The cast back to T holds because loadAd builds items only from
                        // getNormalAd and getFallbackAd results.
                        public void handleLoaded(AdLoadItem item) {
                            AdBase ad = item.ad;
                            AdLog.log(request.ritId, "LGOptAdShowBase ad load success,real ritId = " + ad.getTag());
                            //对外回调
                            show((T) ad, listener);
                        }
                    });
        }
    }

    /**
     * Final so the listener is always stored before loading begins; it is the only entry point to
     * loadAd.
     */
    public final void start(L listener) {
        this.listener = listener;
        loadAd();
    }


    /**
     * Keeps the activity because AdBase.loadAd needs it at execute time, not at construction.
     */
    public static class AdLoadItem<T extends AdBase> extends FlowItem {
        private Activity activity;
        private T ad;

        public AdLoadItem(Activity activity, T ad) {
            this.activity = activity;
            this.ad = ad;
        }

        @Override
        public void execute() {
            // A null ad still ends the item through fail, so the item is marked failed rather than
            // left without a result.
            if (ad != null) {
                AdLog.log(ad.getTag(), "LGOptAdShowBase start request load ad");
                ad.loadAd(activity, new AdBase.AdLoadCallback() {
                    @Override
                    public void onLoadStart() {
                        AdLog.log(ad.getTag(), "LGOptAdShowBase start request m load ad");
                        AdReporter.reportRequest(ad.getTag(), ad.getAdType());
                    }

                    @Override
                    public void onLoadFailed(int code, String msg) {
                        AdLog.log(ad.getTag(), "LGOptAdShowBase load ad failure code = " + code + " msg = " + msg);
                        fail();
                    }

                    @Override
                    public void onLoadSuccess(boolean isCache) {
                        // A load served from cache is not reported as a fresh success.
                        if (!isCache) {
                            AdReporter.reportLoadSuccess(ad.getTag(), ad.getAdType());
                        }
                        AdLog.log(ad.getTag(), "LGOptAdShowBase load ad success, isCache = " + isCache);
                        succeed();
                    }
                });
            } else {
                AdLog.log("AdLoadItem", "load ad failure, mAd is null");
                fail();
            }
        }
    }
}
