/*
 * Base for a rewarded-video page in portrait orientation, hosted by an Activity. Subclasses
 * implement view setup, data loading, showing and the lifecycle hooks, and call the notify helpers
 * to report page events. The helpers call the show callback directly on the caller's thread,
 * always with a null slot, and skip the call when no listener is set.
 */
package ad.reward.portrait;

import android.app.Activity;
import android.view.View;

import ad.reward.show.AbsRewardShower;
import app.ad.model.AdData;
import app.util.ResourceUtils;

/**
 * Describe:激励广告竖版activity view base
 */

public abstract class RewardVideoPageBase {

    public Activity activity;
    public AdData ad;
    public AbsRewardShower.ShowCallback listener;

    public RewardVideoPageBase(Activity activity, AdData ad, AbsRewardShower.ShowCallback listener) {
        this.activity = activity;
        this.ad = ad;
        this.listener = listener;
    }

    public abstract void initView();

    public abstract void loadData();

    public abstract void showAd();

    public void notifyShow() {
        if (listener != null) {
            listener.onShow(null, ad);
        }
    }

    public void notifyError(int code, String msg) {
        if (listener != null) {
            listener.onShowFail(null, ad, code, msg);
        }
    }

    public void notifyFeedback(String filterWord) {
        if (listener != null) {
            listener.onFeedback(null, ad, filterWord);
        }
    }

    /**
     * Resolves the view id from its resource name, and the caller picks the view type it gets
     * back. With no activity it returns null instead of looking anything up.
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
            listener.onClose(null, ad);
        }
    }

    public void notifyClick() {
        if (listener != null) {
            listener.onClick(null, ad);
        }
    }

    public void notifyRewardVerify() {
        if (listener != null) {
            listener.onRewardVerify(null, ad);
        }
    }

    public void notifySkip() {
        if (listener != null) {
            listener.onSkip(null, ad);
        }

    }

}
