/*
 * Shared base for a full-screen portrait interstitial page shown inside a host Activity.
 * Subclasses build and run the page through the abstract view, data, show and lifecycle hooks, and
 * the notify helpers forward page events to the interstitial callback. Each helper passes null
 * where the callback takes a slot and does nothing when no listener was given.
 */
package ad.interstitial.fullportrait;

import android.app.Activity;
import android.view.View;

import app.ad.diy.shower.AbsInterstitialShower;
import app.ad.model.AdData;
import app.util.ResourceUtils;

/**
 * Describe:插屏全屏竖版activity view base
 */

public abstract class AdPageBase {

    public Activity activity;
    public AdData ad;
    public AbsInterstitialShower.InterstitialAdCallback listener;

    public AdPageBase(Activity activity, AdData ad, AbsInterstitialShower.InterstitialAdCallback listener) {
        this.activity = activity;
        this.ad = ad;
        this.listener = listener;
    }

    public abstract void initView();

    public abstract void loadData();

    public abstract void showAd();

    public void notifyShow() {
        if (listener != null) {
            listener.onShowSuccess(null, ad);
        }
    }

    public void notifyError(int code, String msg) {
        if (listener != null) {
            listener.onShowFail(null, ad, code, msg);
        }
    }

    public void notifyFeedback(String filterWord) {
        if (listener != null) {
            listener.onUserFeedback(null, ad, filterWord);
        }
    }

    /**
     * The view id is looked up by resource name, and the result is cast to whatever view type the
     * caller asks for. With no activity it returns null instead of looking anything up.
     */
    public <T extends View> T findView(String name) {
        if (activity == null) {
            return null;
        }
        return activity.findViewById(ResourceUtils.getViewId(name));
    }

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onDestroy();

    public void notifyClose() {
        if (listener != null) {
            listener.onAdClose(null, ad);
        }
    }

    public void notifyClick() {
        if (listener != null) {
            listener.onAdClick(null, ad);
        }
    }

    public void notifyRewardVerify() {
        if (listener != null) {
            listener.onAdSkip(null, ad);
        }
    }

}
