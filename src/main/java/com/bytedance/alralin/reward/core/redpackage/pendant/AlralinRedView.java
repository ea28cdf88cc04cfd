/*
 * Wraps a pendant view supplied by the IAlveNixService and passes progress, text, listener and
 * timer calls on to it. showPendant must run first: it clears any earlier child, asks the service
 * for a view for the scene key, installs a click handler that consults the reward config, and adds
 * that view as the only child. As a PendantTimerListener, the class turns timer ticks into tips on
 * the pendant and timer starts into hiding them. PendantHelper reaches it through that interface
 * when it walks a view tree.
 */
package com.bytedance.alralin.reward.core.redpackage.pendant;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.alralin.reward.api.IAlralinPendantClickListener;
import com.bytedance.ug.sdk.alvenix.api.IAlveNixService;
import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatViewWindowFocusListener;
import com.bytedance.ug.sdk.alvenix.api.utils.ServiceManager;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import app.reward.network.AccountManager;
import app.reward.network.RewardConfigProvider;
import pendant.listener.PendantEventListener;
import pendant.listener.PendantMarker;
import pendant.listener.PendantTimerListener;
import pendant.listener.WindowFocusListener;

/**
 * Hosts the pendant view from the AlveNix service; every setter is a no-op until showPendant has
 * created that view.
 */
public class AlralinRedView extends FrameLayout implements PendantTimerListener {
    private final String logTag = "pendantRedView";
    /**
     * Kept from the constructor and handed to the service when the pendant is created, and to the
     * click listener on each click.
     */
    private Context hostContext;

    private PendantMarker defaultClickListener;

    /**
     * Null before showPendant and after a showPendant whose service returned null; each forwarding
     * method checks it.
     */
    private IFloatPendantView pendantView;

    public AlralinRedView(@NonNull Context context) {
        super(context);
        attachContext(context);
    }

    private void attachContext(Context context) {
        hostContext = context;
    }

    public String getPage() {
        if (pendantView != null) {
            return pendantView.getPage();
        }
        return null;
    }

    public IFloatPendantView getPendantView() {
        return pendantView;
    }

    public void setAdBottomText(String adBottomText) {
        if (pendantView != null) {
            pendantView.setAdBottomText(adBottomText);
        }
    }

    public void setAdProgress(float progress) {
        if (pendantView != null) {
            pendantView.setAdProgress(progress);
        }
    }

    /**
     * Replaces the click handler that showPendant installed, so the reward-config click flow stops
     * running for this pendant. A null listener still installs a wrapper, one that ignores clicks.
     */
    public void setFloatListener(PendantEventListener listener) {
        if (pendantView != null) {
            pendantView.setFloatListener(new FloatViewClickListener() {
                @Override
                public void onFloatViewClick(boolean done, String page) {
                    if (listener != null) {
                        listener.onPendantEvent(done, page);
                    }
                }
            });
        }
    }

    public void setAlralinPendantDefaultClick(PendantMarker listener) {
        Logger.d(logTag, "set default click success:" + (listener != null));
        defaultClickListener = listener;
    }


    public void setProgress(float progress) {
        if (pendantView != null) {
            pendantView.setProgress(progress);
        }
    }

    /**
     * The wrapper captures the listener as given; a null one yields a wrapper that drops focus
     * changes.
     */
    public void setWindowFocusChangedListener(WindowFocusListener listener) {
        if (pendantView != null) {
            pendantView.setWindowFocusChangedListener(new IFloatViewWindowFocusListener() {
                @Override
                public void onWindowFocusChanged(boolean focused) {
                    if (listener != null) {
                        listener.onWindowFocusChanged(focused);
                    }
                }
            });
        }
    }


    /**
     * removeAllViews comes first so that repeated calls leave one pendant rather than stacking
     * them; if the service then yields null, the old view is already gone and every setter turns
     * into a no-op.
     */
    public void showPendant(String sceneKey) {
        removeAllViews();

        IAlveNixService service = ServiceManager.getInstance().getService(IAlveNixService.class);
        pendantView = service.createPendantView(hostContext, sceneKey);

        if (pendantView == null) {
            return;
        }
        pendantView.setFloatListener(new FloatViewClickListener() {
            @Override
            public void onFloatViewClick(boolean done, String page) {
                // The reward config is read again on each click, so a function supplied after
                // showPendant is still picked up; without one the click only logs an error.
                RewardConfigProvider configProvider = RewardConfigProvider.INSTANCE;
                if (configProvider.getRewardConfig().getRedConfig().getCatFunction() == null) {
                    Logger.e(logTag, "click packageFunc == null");
                    return;
                }
                IAlralinPendantClickListener clickListener = configProvider.getRewardConfig().getRedConfig()
                        .getCatFunction().pendantClickListenerProvider();
                Logger.d(logTag, "onFloatViewClick:" + (clickListener != null));
                if (clickListener != null) {
                    boolean isLogin = AccountManager.INSTANCE.isLoggedIn();
                    // The listener's return value is only logged; nothing else here depends on it.
                    boolean isIntercept = clickListener.onAlralinPendantClick(hostContext, isLogin);
                    Logger.d(logTag, "isIntercept:" + isIntercept);
                }
            }
        });
        // WRAP_CONTENT keeps the pendant at its own size inside this frame.
        addView((View) pendantView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }


    /**
     * Shows text as a tip and passes totalSeconds through unchanged; PendantHelper.showPendantTips
     * calls this with 3000.
     */
    @Override
    public void onTimerTick(String text, long totalSeconds) {
        if (pendantView != null) {
            pendantView.showTips(text, totalSeconds);
        }
    }

    /**
     * A timer start hides any tip; PendantHelper.hidePendantTips reaches the pendant through this
     * method.
     */
    @Override
    public void onTimerStart() {
        if (pendantView != null) {
            pendantView.hideTips();
        }
    }
}
