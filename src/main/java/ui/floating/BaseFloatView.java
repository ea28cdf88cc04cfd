/*
 * Shows a draggable view as an application-level window over an Activity, moves it with drag
 * input, and slides it to the nearer screen edge by animating its window x. Callers run init, then
 * setupView (initContent, initPosition, onViewReady), then attachView; FloatManager.createView
 * uses that order, and init must come first because it sets activity, container and windowManager.
 * DragTouchListener is set as the container's touch proxy and calls onDragStart, onDragMove and
 * onDragEnd, which edit the shared layoutParams and push them to the WindowManager. A
 * FloatLifecycleWatcher registered on attach shows, hides and destroys the view as its Activity
 * resumes, pauses and is destroyed.
 */
package ui.floating;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import com.ss.union.game.sdk.common.ui.floatview.NoScrollFrameLayout;
import com.ss.union.game.sdk.common.util.UIUtils;

import java.lang.ref.WeakReference;

import app.util.log.Logger2;

public abstract class BaseFloatView implements FloatLifecycle, DragTouchListener.DragCallback {

    /**
     * Default animation length in ms, returned by getAnimationDuration, which subclasses may
     * override.
     */
    private static final int ANIMATION_DURATION = 100;
    /**
     * Default wait in ms before scheduleMoveToEdge slides the view to an edge, returned by
     * getAutoHideDelay.
     */
    private static final int AUTO_HIDE_DELAY = 2000;

    /**
     * 横向间距
     */
    public static final int DEFAULT_MARGIN_DP = 8;

    public static final int DEFAULT_PADDING = 8;

    /**
     * Filled by setConfig from the config and set to null again by destroy.
     */
    public FloatConfig config;
    /**
     * Set by initPosition from getScreenWidth and getScreenHeight; moveToNearestEdge and
     * snapToEdge read screenWidth to pick and reach an edge.
     */
    public int screenWidth;
    public int screenHeight;
    public Activity activity;

    /**
     * Shared window parameters: initPosition fills them, drags and animations change x and y, and
     * attachView and updateView hand them to the WindowManager.
     */
    public WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
    public NoScrollFrameLayout container;
    /**
     * Main-thread handler for the delayed edge move; removeCallbacks and destroy clear every
     * pending message on it.
     */
    public Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Receives the container's touches through setTouchProxy in init and reports drags back to
     * this object.
     */
    public DragTouchListener touchHandler = new DragTouchListener(this);

    private WindowManager windowManager;
    /**
     * Current AnimatorSet from animateTo, or null; cancelAnimation clears it.
     */
    private Animator animator;
    private Interpolator interpolator = new DecelerateInterpolator();
    @Nullable
    public FloatPosition positionCallback;
    private boolean slideEnabled = true;
    /**
     * Set by attachView; destroy removes the window view only while this is true.
     */
    private boolean attached = false;
    private boolean destroyed;
    /**
     * attachView registers a FloatLifecycleWatcher only while this is true.
     */
    private boolean lifecycleBound = true;


    /**
     * Hands the current window coordinates to positionCallback, lets the window leave the screen
     * bounds, then animates x so half the container sits past the chosen edge. With screenWidth
     * 1080 and a 100 px container, the left target is -50 and the right target is 1030. The
     * duration argument becomes animateTo's start delay; the animation length comes from
     * getAnimationDuration.
     */
    private void snapToEdge(boolean startX, int duration) {
        if (positionCallback != null) {
            positionCallback.setY(layoutParams.x);
            positionCallback.setX(layoutParams.y);
        }


        // Lets the window extend past the screen so the half-hidden targets below can be reached;
        // onDragStart clears this flag again.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        animateTo(startX
                ? -container.getWidth() / 2
                : screenWidth - container.getWidth() / 2, duration);

    }

    /**
     * Returns UIUtils' height when it is positive; otherwise the display's real size from the
     * WindowManager, and the resource display metrics only if no WindowManager is available.
     */
    public static int getScreenHeight(Activity activity) {

        int result = UIUtils.getScreenHeight();
        if (result > 0) {
            return result;
        }

        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return activity.getResources().getDisplayMetrics().heightPixels;
        }

        Point point = new Point();
        // getRealSize reports the full display size, including the area taken by system bars.
        windowManager.getDefaultDisplay().getRealSize(point);
        result = point.y;


        return result;
    }

    /**
     * Same fallback order as getScreenHeight, returning the width instead.
     */
    public static int getScreenWidth(Activity activity) {

        int result = UIUtils.getScreenWidth();
        if (result > 0) {
            return result;
        }

        final WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        if (windowManager == null) {
            return activity.getResources().getDisplayMetrics().widthPixels;
        }

        Point point = new Point();
        windowManager.getDefaultDisplay().getRealSize(point);
        result = point.x;

        return result;
    }

    /**
     * 附加到Activity上
     */
    public void attachView() {
        // A failed addView is logged and not rethrown, and attached is set afterwards either way.
        try {
            windowManager.addView(container, layoutParams);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.e(getTag(),"add  "+getTag());
        }
        attached = true;
        // Each call registers a new watcher on the Application; the watcher unregisters itself
        // when this activity is destroyed.
        if (lifecycleBound) {
            activity.getApplication().registerActivityLifecycleCallbacks(new FloatLifecycleWatcher(activity, this));
        }
    }

    /**
     * Also copies the config's activity, which init then uses to build the container and to get
     * the WindowManager.
     */
    public void setConfig(FloatConfig config) {
        this.config = config;
        this.activity = config.activity;
    }

    /**
     * Listeners are removed before cancel so no end or cancel callbacks run; the method does
     * nothing when no animation is stored.
     */
    public void cancelAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    /**
     * Drops every pending Runnable and message on handler, which cancels a scheduled edge move.
     */
    public void removeCallbacks() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setSlideEnabled(boolean enabled) {
        slideEnabled = enabled;
        container.setSlideEnabled(enabled);
    }

    public void updateView() {
        try {
            windowManager.updateViewLayout(container, layoutParams);
        } catch (Throwable e) {
            Logger2.log(Log.ERROR, getTag(), "updateView fail: " + e.getMessage(), e);
        }
    }

    @Override
    public void destroy() {
        // Order: pending callbacks go first so a delayed edge move cannot run on a removed view,
        // then window removal and animation cancel, and last the references are cleared and
        // destroyed is set. An exception in any step skips the remaining steps, including setting
        // destroyed.
        try {
            handler.removeCallbacksAndMessages(null);
            if (attached) {
                windowManager.removeViewImmediate(container);
            }
            cancelAnimation();
            activity = null;
            config = null;
            destroyed = true;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.log(Log.ERROR, getTag(), "destroy fail" + getTag(), e);
        }
    }

    @Override
    public boolean isDestroyed() {
        return destroyed;
    }

    @Override
    public void show() {
        // show and hide only toggle visibility; the window stays added.
        try {
            container.setVisibility(View.VISIBLE);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.log(Log.ERROR, getTag(), "show fail " + getTag(), e);
        }
    }

    @Override
    public void hide() {
        try {
            container.setVisibility(View.GONE);
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.log(Log.ERROR, getTag(), "hide fail" + getTag(), e);
        }
    }

    @Override
    public void onDragStart(int x, int y) {
        // Clears FLAG_LAYOUT_NO_LIMITS so the dragged window stays within the screen, and stops
        // any edge animation and scheduled edge move so they do not fight the finger.
        layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        cancelAnimation();
        removeCallbacks();
    }

    @Override
    public void onDragMove(int downX, int downY, int movedX, int movedY) {
        // movedX and movedY are deltas since the previous move event, so adding them keeps the
        // window under the finger; onMove sees the new coordinates before the layout update and
        // onMoved after it. This calls updateViewLayout directly, so an exception here is not
        // caught the way updateView catches it.
        onMove(layoutParams.x += movedX, layoutParams.y += movedY);
        windowManager.updateViewLayout(container, layoutParams);
        onMoved(layoutParams.x, layoutParams.y);

    }

    /**
     * Animates to posX with no start delay.
     */
    public Animator animateToX(int posX) {
        return animateTo(posX, 0);
    }

    /**
     * Cancels any running animation, then drives layoutParams.x from its current value to targetX
     * over getAnimationDuration ms with a decelerating curve, pushing each frame through
     * updateView. The returned set is also kept in animator so a later call or a drag can cancel
     * it.
     */
    public Animator animateTo(final int targetX, long startDelay) {
        // cancel last animation
        cancelAnimation();

        // position animation x
        final int startX = layoutParams.x;

        ValueAnimator animatorX = ValueAnimator.ofInt(startX, targetX);
        animatorX.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Position is recomputed from the fraction rather than read from the animated int:
                // from 900 to -50 at fraction 0.5 gives 900 + (-950 × 0.5) = 425.
                float curr = startX + (targetX - startX) * animation.getAnimatedFraction();
                layoutParams.x = (int) curr;
                updateView();
            }
        });

        AnimatorSet set = new AnimatorSet();
        set.playTogether(animatorX);
        set.setInterpolator(interpolator);
        set.setDuration(getAnimationDuration());
        set.setStartDelay(startDelay);
        set.start();
        animator = set;
        return animator;
    }

    public long getAnimationDuration() {
        return ANIMATION_DURATION;
    }

    /**
     * Must run before setupView and attachView: it creates positionCallback, stores config and
     * activity, builds the container with touchHandler as its touch proxy, and gets the
     * WindowManager from the activity.
     */
    public void init(FloatConfig config) {
        this.positionCallback = createPositionCallback();
        setConfig(config);
        container = new NoScrollFrameLayout(activity);
        container.setTouchProxy(touchHandler);
        windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
    }

    /**
     * Subclasses supply the position sink, or null; snapToEdge skips it when null.
     */
    @Nullable
    public abstract FloatPosition createPositionCallback();

    /**
     * Like attachView, but ignores failures and neither sets attached nor registers a lifecycle
     * watcher.
     */
    public void addViewQuietly() {
        try {
            windowManager.addView(container, layoutParams);
        } catch (Throwable e) {

        }
    }

    /**
     * Tries synchronous removal first, then the regular removeView, and ignores failure of both;
     * attached is left unchanged.
     */
    public void removeView() {
        try {
            windowManager.removeViewImmediate(container);
        } catch (Throwable e) {
            try {
                windowManager.removeView(container);
            } catch (Throwable e2) {
                // drop exception
            }
        }
    }

    /**
     * Hook run at the end of setupView, after content and position are set.
     */
    public void onViewReady() {

    }

    public String getTag() {
        return "BaseFloatView";
    }

    public final int dpToPx(int dp) {
        return UIUtils.dip2Px(dp);
    }

    /**
     * Hook called during a drag with the new x and y, before the window layout is updated.
     */
    public void onMove(int x, int y) {

    }

    /**
     * Hook called after the window layout has been updated for a drag step.
     */
    public void onMoved(int x, int y) {

    }

    public void onAttached() {

    }

    public void onDetached() {

    }

    /**
     * Subclasses add their content to container here; it runs before initPosition measures the
     * container.
     */
    public abstract void initContent();

    public View getContainer() {
        return container;
    }

    public int getAutoHideDelay() {
        return AUTO_HIDE_DELAY;
    }

    /**
     * Chooses the left edge when x is in the left half: with screenWidth 1080, x 539 goes left and
     * x 540 goes right. It compares the window's left x, not its center.
     */
    public void moveToNearestEdge(int duration) {
        if (layoutParams.x < screenWidth / 2) {
            snapToEdge(true, duration);
        } else {
            snapToEdge(false, duration);
        }
    }

    /**
     * Posts moveToNearestEdge(0) on the main handler after getAutoHideDelay ms; onDragStart,
     * removeCallbacks and destroy cancel it.
     */
    public void scheduleMoveToEdge() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                moveToNearestEdge(0);
            }
        }, getAutoHideDelay());
    }

    /**
     * Sets up a non-focusable, wrap-content application window anchored at top-left, then places
     * it at the right edge with an 8 dp margin and centered on one third of the screen height.
     * Example: screen 1080×2340, container 120×120, 8 dp = 24 px gives x = 1080 − 120 − 24 = 936
     * and y = 780 − 60 = 720.
     */
    public void initPosition() {
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        layoutParams.format = PixelFormat.RGBA_8888;

        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;

        screenWidth = getScreenWidth(activity);
        screenHeight = getScreenHeight(activity);

        // An UNSPECIFIED spec lets the container report its natural size, which the offsets below
        // need before any layout pass has happened.
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        container.measure(measureSpec, measureSpec);

        layoutParams.x = screenWidth - container.getMeasuredWidth() - UIUtils.dip2Px((float) DEFAULT_MARGIN_DP);
        layoutParams.y = screenHeight / 3 - container.getMeasuredHeight() / 2;
    }

    /**
     * Content must exist before initPosition measures it.
     */
    public void setupView() {
        initContent();
        initPosition();
        onViewReady();
    }

    @Override
    public void onDragEnd(int x, int y) {

    }

    /**
     * Ties a float view to one Activity through weak references, so the registration on the
     * Application does not keep either object reachable. Events for other activities are ignored;
     * on the matching destroy it destroys the view and unregisters itself.
     */
    public static class FloatLifecycleWatcher implements Application.ActivityLifecycleCallbacks {

        private WeakReference<FloatLifecycle> floatRef;
        private WeakReference<Activity> activityRef;

        public FloatLifecycleWatcher(Activity activity, FloatLifecycle floatView) {
            floatRef = new WeakReference<>(floatView);
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {
            // Identity comparison; a cleared reference never matches a live activity.
            if (activityRef != null && activityRef.get() == activity) {
                FloatLifecycle view = floatRef.get();
                if (view != null) {
                    view.show();
                }
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            if (activityRef != null && activityRef.get() == activity) {
                FloatLifecycle view = floatRef.get();
                if (view != null) {
                    view.hide();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (activityRef != null && activityRef.get() == activity) {
                FloatLifecycle view = floatRef.get();
                // Destroy failures are logged so that unregistering still happens.
                try {
                    if (view != null) {
                        view.destroy();
                    }
                } catch (Exception e) {
                    Logger2.d("float View destroy fail:" + e.getMessage());
                }
                if (activity != null) {
                    activity.getApplication().unregisterActivityLifecycleCallbacks(this);
                }
            }
        }
    }
}
