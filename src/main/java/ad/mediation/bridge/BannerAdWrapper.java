/*
 * Decorates a mediation banner ad so that each show, click, close, show success and show failure
 * is reported through AdReporter under the banner's code ID, while the calls still reach the
 * wrapped ad. Each show reports first, then checks a one-second repeat window, then runs the real
 * show through ActivityRunner.requestLocationPermission when an Activity is at hand. The getters
 * return null, an empty string or false when no ad is held.
 */
package ad.mediation.bridge;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdBannerAd;

import ad.callback.BannerAdInteractionStatistics;
import app.ads.listener.AdReporter;
import ad.permission.ActivityRunner;

public class BannerAdWrapper implements LGMediationAdBannerAd {

    private static final int CLICK_DEBOUNCE_MS = 1000;

    private String codeId;
    private LGMediationAdBannerAd ad;
    /**
     * Time of the last show that was not a repeat; starting at 0 lets the first check pass,
     * because the current time is far larger.
     */
    private long lastShowTime = 0;

    public BannerAdWrapper(String codeId, LGMediationAdBannerAd ad) {
        this.codeId = codeId;
        this.ad = ad;
    }

    /**
     * Gives the raw ad held by a wrapper, so the show runnables call the wrapped ad directly
     * instead of entering this wrapper's show again.
     */
    public static LGMediationAdBannerAd unwrap(BannerAdWrapper wrapper) {
        return wrapper.ad;
    }

    /**
     * Returns true when called within CLICK_DEBOUNCE_MS of the last accepted show, and resets the
     * timestamp only when it returns false. Example: a show accepted at T, then a call at T+400 is
     * a repeat and leaves T in place, and a call at T+1000 is accepted because 1000 is not under
     * 1000.
     */
    private boolean isShowTooFrequent() {
        if (System.currentTimeMillis() - lastShowTime < CLICK_DEBOUNCE_MS) {
            return true;
        }
        lastShowTime = System.currentTimeMillis();
        return false;
    }

    @Override
    public GMAdEcpmInfo getEcpm() {
        return ad == null ? null : ad.getEcpm();
    }

    @Override
    public String getPreEcpm() {
        return ad == null ? "" : ad.getPreEcpm();
    }

    @Override
    public boolean isReady() {
        return ad == null ? false : ad.isReady();
    }

    @Override
    public void remove() {
        if (ad == null) {
            return;
        }
        ad.remove();
    }

    @Override
    public void setInteractionCallback(InteractionCallback callback) {
        if (ad != null && callback != null) {
            // The caller's callback is wrapped twice, first by BannerAdInteractionStatistics and then
            // by BannerInteractionCallback. A null callback or null ad leaves the ad's callback
            // unchanged.
            callback = (InteractionCallback) new BannerAdInteractionStatistics(ad).wrapper(callback);
            ad.setInteractionCallback(new BannerInteractionCallback(codeId, callback));
        }
    }

    @Override
    public void show(Activity activity, int position, int timeout) {
        AdReporter.reportShow(this.codeId, "banner");
        // The repeat is reported only when the debounce check returns true. Either way, the show
        // still proceeds.
        if (isShowTooFrequent()) {
            AdReporter.reportShowRepeatEvent(this.codeId, "banner");
        }
        // Show and repeat events are already reported at this point, so a show on a wrapper
        // without an ad still counts in the reports.
        if (ad == null) {
            return;
        }
        // The wrapped show runs inside the runnable handed to the permission request, so when it
        // runs is up to ActivityRunner.
        ActivityRunner.requestLocationPermission(activity, new Runnable() {
            @Override
            public void run() {
                BannerAdWrapper.unwrap(BannerAdWrapper.this).show(activity, position, timeout);
            }
        });
    }

    @Override
    public void show(ViewGroup viewGroup) {
        AdReporter.reportShow(codeId, "banner");
        if (isShowTooFrequent()) {
            AdReporter.reportShowRepeatEvent(codeId, "banner");
        }
        if (ad == null) {
            return;
        }
        Context context = viewGroup.getContext();
        // Only an Activity context can go through the permission request; any other context shows
        // the ad at once.
        if (context instanceof Activity) {
            ActivityRunner.requestLocationPermission((Activity) context, new Runnable() {
                @Override
                public void run() {
                    BannerAdWrapper.unwrap(BannerAdWrapper.this).show(viewGroup);
                }
            });
        } else {
            ad.show(viewGroup);
        }
    }

    /**
     * Reports click, close, show success and show failure under the code ID before passing each
     * event to the delegate; left-application and opened events pass through with no report. A
     * null delegate only stops the forwarding, not the reports.
     */
    public static class BannerInteractionCallback implements LGMediationAdBannerAd.InteractionCallback {

        private String codeId;
        private LGMediationAdBannerAd.InteractionCallback delegate;

        public BannerInteractionCallback(String codeId, LGMediationAdBannerAd.InteractionCallback delegate) {
            this.codeId = codeId;
            this.delegate = delegate;
        }

        @Override
        public void onAdClicked() {
            AdReporter.reportClick(codeId, "banner");
            if (delegate != null) {
                delegate.onAdClicked();
            }
        }

        @Override
        public void onAdClosed() {
            AdReporter.reportClose(codeId, "banner");
            if (delegate != null) {
                delegate.onAdClosed();
            }
        }

        @Override
        public void onAdLeftApplication() {
            if (delegate != null) {
                delegate.onAdLeftApplication();
            }
        }

        @Override
        public void onAdOpened() {
            if (delegate != null) {
                delegate.onAdOpened();
            }
        }

        @Override
        public void onAdShow(String message) {
            AdReporter.reportShowSuccess(codeId, "banner");
            if (delegate != null) {
                delegate.onAdShow(message);
            }
        }

        @Override
        public void onAdShowFail(int failCode, String failMessage) {
            AdReporter.reportShowFailure(codeId, "banner", String.valueOf(failCode), failMessage);
            if (delegate != null) {
                delegate.onAdShowFail(failCode, failMessage);
            }
        }
    }
}
