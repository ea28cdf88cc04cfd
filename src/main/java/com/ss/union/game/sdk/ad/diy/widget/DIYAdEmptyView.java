package com.ss.union.game.sdk.ad.diy.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

/**
 * DESC：广告曝光检测View，放在广告布局中，不占位置。
 * Reports its ad (the parent view) as shown once it is attached and visible on screen, checked
 * before each draw until then; a check that finds the ad hidden after it had been drawn is retried
 * when the window's visibility changes. Window focus goes to onStateChanged, detaching to
 * onDismiss.
 */
public class DIYAdEmptyView extends View {

    public interface Callback {
        void onStateChanged(boolean hasWindowFocus);

        void onDismiss();

        void onRetry();

        void onShow(View view);
    }

    private Callback callback;
    private boolean shown;
    private boolean checkFailed;

    private final ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {
        @Override
        public boolean onPreDraw() {
            checkShow();
            if (shown) {
                getViewTreeObserver().removeOnPreDrawListener(this);
            }
            return true;
        }
    };

    public DIYAdEmptyView(Context context) {
        super(context);
    }

    public DIYAdEmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        checkShow();
        if (!shown) {
            getViewTreeObserver().addOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == VISIBLE && checkFailed && callback != null) {
            callback.onRetry();
            checkShow();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (callback != null) {
            callback.onStateChanged(hasWindowFocus);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        if (callback != null) {
            callback.onDismiss();
        }
    }

    /** The ad counts as shown once, when its view is shown and part of it is on screen. */
    private void checkShow() {
        if (shown || callback == null) {
            return;
        }
        View adView = adView();
        if (adView.isShown() && adView.getGlobalVisibleRect(new Rect())) {
            shown = true;
            checkFailed = false;
            callback.onShow(adView);
        } else {
            checkFailed = true;
        }
    }

    private View adView() {
        ViewParent parent = getParent();
        return parent instanceof View ? (View) parent : this;
    }
}
