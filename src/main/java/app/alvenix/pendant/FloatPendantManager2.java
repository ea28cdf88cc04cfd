/*
 * Keeps one FloatPendantView per attached page and presents them to the SDK as a single
 * IFloatPendantView. createView gives each new view the shared position, visibility and click
 * listener. Each view's attach and detach callbacks add it to or remove it from pendantViews, and
 * every access to that list is synchronized on the list itself. findTopView picks the newest
 * attached view that is visible and whose window has focus. Most interface calls act on that view
 * alone, while progress, click listener and visibility go to every attached view. Dragging any
 * view records the point and moves the others to match, with UI work sent to the main thread.
 */
package app.alvenix.pendant;

import android.animation.Animator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;

import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatViewWindowFocusListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;
import com.bytedance.ug.sdk.luckycat.impl.pendant.impl.FloatPendantView;
import com.bytedance.ug.sdk.alvenix.impl.pendant.impl.FloatViewLinearLayout;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import app.common.host.PendantStateProvider;
import app.pendant.SdkHolder;
import app.util2.DisplayUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FloatPendantManager2 implements IFloatPendantView {
    /**
     * Supplies login, activity, completion, progress and group id state, and is told whenever a
     * view attaches or detaches.
     */
    private final PendantStateProvider hostCallback;
    /**
     * Kept so that views made later by createView get the same listener.
     */
    private View.OnClickListener clickListener;
    private IFloatViewWindowFocusListener focusListener;
    /**
     * Makes initOffsets compute the offsets from the first context only.
     */
    private boolean initialized;
    /**
     * Last visibility set through setVisibility; createView applies it to later views.
     */
    private int visibility = View.VISIBLE;
    private float marginTop;
    private float marginLeft;
    /**
     * Last known pendant position, shared by all views and updated on each drag.
     */
    private float lastX;
    private float lastY;
    private int gravity;
    private float edgeMargin;
    /**
     * Attached views in attach order, so the last entry is the newest. All reads and writes lock
     * on the list.
     */
    private final List<FloatPendantView> pendantViews = new LinkedList();
    /**
     * Posts position syncs and runOnMain work to the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    public FloatPendantManager2(PendantStateProvider agent) {
        hostCallback = agent;
    }

    /**
     * Runs once per manager. Top margin is the status bar height (the added 0 dp changes nothing),
     * left margin is 0, drag edge margin 15 dp, and the start position is x 0, y 128 dp.
     * Synchronized so two concurrent createView calls cannot both initialise.
     */
    private synchronized void initOffsets(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        marginTop = DisplayUtils.getStatusBarHeight(context) + DisplayUtils.dpToPx(0);
        marginLeft = 0F;
        edgeMargin = DisplayUtils.dpToPx(15);
        lastX = 0;
        lastY = DisplayUtils.dpToPx(128);
        gravity = 0;
    }

    /** Where the pendant was last placed (or dragged), for views created later. */
    public float getLastX() {
        return lastX;
    }

    public float getLastY() {
        return lastY;
    }

    /**
     * The returned view is not tracked until it attaches to a window. Until then findTopView and
     * the broadcast setters ignore it.
     */
    public FloatPendantView createView(Context context, PageProvider page) {
        initOffsets(context);
        FloatPendantView pendantView = new FloatPendantView(context);
        pendantView.setPage(page);
        // The bounds come from initOffsets and are the same for every view.
        pendantView.setDragBounds(edgeMargin, marginTop, gravity, marginLeft);
        pendantView.setOnPositionChangedListener(new FloatViewLinearLayout.OnPositionChangedListener() {
            @Override
            public void onPositionChanged(final View view, final float x, final float y) {
                // The position is saved at once, so a view created before the post runs still
                // starts at the new point. Syncing the other views runs on the main thread.
                lastX = x;
                lastY = y;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        syncPosition(view, x, y);
                    }
                });
            }
        });
        pendantView.setOnAttachWindowListener(new FloatPendantView.WindowAttachListener() {
            @Override
            public void onAttach(FloatPendantView view) {
                Logger.e("jdoe_text", "onAttach:" + view.hashCode());
                synchronized (pendantViews) {
                    // The view is added under the list lock and then gets the state that matches
                    // the host: award mode goes through updateAwardState, otherwise
                    // updateViewState picks progress, complete or not-activated.
                    pendantViews.add(view);
                }
                PendantStateProvider service = FloatPendantManager.getService();
                if (service != null && service.isAwardEnabled()) {
                    boolean todayFinished = service.isAwardCompleted();
                    updateAwardState(view, todayFinished);
                } else {
                    updateViewState(view);
                }
                hostCallback.onHostAttached();
            }

            @Override
            public void onDetach(FloatPendantView view) {
                Logger.e("jdoe_text", "onDetach:" + view.hashCode());
                synchronized (pendantViews) {
                    // After removal, the newest visible and focused view, if any, is refreshed so
                    // it shows the current state.
                    pendantViews.remove(view);
                }

                FloatPendantView topView = findTopView();
                if (topView != null) {
                    PendantStateProvider service = FloatPendantManager.getService();
                    if (service != null && service.isAwardEnabled()) {
                        boolean todayFinished = service.isAwardCompleted();
                        updateAwardState(topView, todayFinished);
                    } else {
                        updateViewState(topView);
                    }
                }
                hostCallback.onHostDetached();
            }
        });

        pendantView.setWindowFocusChangedListener(new IFloatViewWindowFocusListener() {
            @Override
            public void onWindowFocusChanged(boolean hasFocus) {
                // Reads the field when the event fires, so a listener set later still reaches
                // views created earlier.
                if (focusListener != null) {
                    focusListener.onWindowFocusChanged(hasFocus);
                }
            }
        });

        // New views open at the last dragged position, with the current visibility and click
        // listener.
        pendantView.setPosition(lastX, lastY);
        pendantView.setVisibility(visibility);
        pendantView.setOnClickListener(clickListener);

        // 首次绘制前上报一次展示事件
        pendantView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removes itself first, so the show event is sent once per view, on its first
                // draw.
                pendantView.getViewTreeObserver().removeOnPreDrawListener(this);
                JSONObject extra = new JSONObject();
                try {
                    // enter_from is the page of the current top view from getPage(), and it is
                    // null when no view qualifies.
                    extra.put("enter_from", getPage());
                    extra.put("group_id", hostCallback.getGroupId());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                SdkHolder.getInstance().sendEvent("read_progress_bar_show", extra);
                // Returning true lets the draw go ahead.
                return true;
            }
        });
        return pendantView;
    }

    /**
     * Walks the list from newest to oldest and returns the first view that has a visible rect on
     * screen and whose window has focus. Returns null when the list is empty or no view qualifies.
     */
    private FloatPendantView findTopView() {
        synchronized (pendantViews) {
            if (!pendantViews.isEmpty()) {
                final int size = pendantViews.size();
                for (int i = size - 1; i >= 0; i--) {
                    FloatPendantView view = pendantViews.get(i);
                    // A fresh Rect is passed only because getGlobalVisibleRect needs one; only the
                    // boolean result is used.
                    if (view.getGlobalVisibleRect(new Rect()) && view.isWindowFocused()) {
                        return view;
                    }
                }
            }
            return null;
        }
    }

    /**
     * Skips the sender, which is already at (x, y). It runs on the main thread through the post in
     * createView.
     */
    private void syncPosition(View sender, float x, float y) {
        synchronized (pendantViews) {
            for (FloatPendantView view : pendantViews) {
                if (view != sender) {
                    view.setPosition(x, y);
                }
            }
        }
    }

    /**
     * Shows the complete view, or the current progress, only when the host is both active and
     * logged in. Otherwise the not-activated view is shown.
     */
    private void updateViewState(FloatPendantView view) {
        PendantStateProvider provider = this.hostCallback;
        // Completion is checked before progress. An active, logged-in host that is complete shows
        // the complete view whatever its progress, and a host that is inactive or logged out shows
        // the not-activated view.
        if (provider.isActive() && provider.isLoggedIn()) {
            if (provider.isCompleted()) {
                view.showCompleteView();
            } else {
                float progress = provider.getProgress();
                view.setProgress(progress);
            }
        } else {
            view.showNotActivatedView();
        }
    }

    private void updateAwardState(FloatPendantView view, boolean todayFinished) {
        // Does nothing unless the host has award mode enabled.
        if (!this.hostCallback.isAwardEnabled()) {
            return;
        }
        if (this.hostCallback.isLoggedIn()) {

        }
    }

    /**
     * On the main thread the action runs inline before this returns; on any other thread it is
     * queued and runs later.
     */
    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }

    @Override
    public void setProgress(final float progress) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                // Sent to every attached view, so all pages show the same progress.
                synchronized (pendantViews) {
                    for (FloatPendantView view : pendantViews) {
                        if (view != null) {
                            view.setProgress(progress);
                        }
                    }
                }
            }
        });

    }

    @Override
    public void showTips(final String text, final long delay) {
        runOnMain(new Runnable() {
            public void run() {
                // The top view is chosen when the runnable runs, not when showTips is called.
                FloatPendantView pendantView = FloatPendantManager2.this.findTopView();
                if (pendantView != null) {
                    pendantView.showTips(text, delay);
                }
            }
        });
    }

    @Override
    public void playOpenTreasureBoxAnimation(final String text, final Animator.AnimatorListener onAnimationEnd) {
        runOnMain(new Runnable() {
                      public void run() {
                          FloatPendantView pendantView = FloatPendantManager2.this.findTopView();
                          if (pendantView != null) {
                              pendantView.playOpenTreasureBoxAnimation(text, onAnimationEnd);
                          }
                      }
                  }
        );
    }

    @Override
    public void hideLoadingTreasureBoxAnimation() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = FloatPendantManager2.this.findTopView();
                if (pendantView != null) {
                    pendantView.hideLoadingTreasureBoxAnimation();
                }
            }
        });
    }

    @Override
    public void hideTreasureTips() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = FloatPendantManager2.this.findTopView();
                if (pendantView != null) {
                    pendantView.hideTreasureTips();
                }
            }
        });
    }

    @Override
    public boolean isPlayingOpenAnimation() {
        // Checked on the caller's thread; returns false when no view qualifies.
        FloatPendantView pendantView = findTopView();
        if (pendantView != null) {
            return pendantView.isPlayingOpenAnimation();
        }
        return false;
    }

    @Override
    public void showBottomText(final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = FloatPendantManager2.this.findTopView();
                if (pendantView != null) {
                    pendantView.showBottomText(text);
                }
            }
        });
    }

    @Override
    public void setAdProgress(float progress) {
        // Calls the top view directly on the caller's thread, without runOnMain.
        FloatPendantView pendantView = findTopView();
        if (pendantView != null) {
            pendantView.setAdProgress(progress);
        }
    }

    @Override
    public void setAdBottomText(final String text) {
        // Like setAdProgress, this runs on the caller's thread and does nothing when no view
        // qualifies.
        FloatPendantView pendantView = findTopView();
        if (pendantView != null) {
            pendantView.setAdBottomText(text);
        }
    }

    @Override
    public void showTreasureTips(final String text, final boolean isNewTask) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = findTopView();
                if (pendantView != null) {
                    pendantView.showTreasureTips(text, isNewTask);
                }
            }
        });
    }

    @Override
    public void playOpenAnimation(final String text, Animator.AnimatorListener onAnimationEnd) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = findTopView();
                if (pendantView != null) {
                    pendantView.playOpenAnimation(text, onAnimationEnd);
                }
            }
        });
    }

    @Override
    public void playOpenAnimation(final String text, float progress, Animator.AnimatorListener onAnimationEnd) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = findTopView();
                if (pendantView != null) {
                    pendantView.playOpenAnimation(text, progress, onAnimationEnd);
                }
            }
        });
    }

    @Override
    public void showAdOpenAnimation() {
        // Runs on the caller's thread, not through runOnMain.
        FloatPendantView pendantView = findTopView();
        if (pendantView != null) {
            pendantView.showAdOpenAnimation();
        }
    }

    @Override
    public void showRepeatPlayTips() {
        runOnMain(new Runnable() {
            public void run() {
                FloatPendantView pendantView = findTopView();
                if (pendantView != null) {
                    pendantView.showRepeatPlayTips();
                }
            }
        });
    }

    @Override
    public void showAdTips(String text, long duration) {
        // Null or empty text shows nothing. Otherwise the top view shows it as showTips would, for
        // the given duration, on the caller's thread.
        if (!TextUtils.isEmpty(text)) {
            FloatPendantView pendantView = findTopView();
            if (pendantView != null) {
                pendantView.showTips(text, duration);
            }
        }
    }

    @Override
    public void showCompleteView() {
        runOnMain(new Runnable() {
            public void run() {
                FloatPendantView pendantView = FloatPendantManager2.this.findTopView();
                if (pendantView != null) {
                    pendantView.showCompleteView();
                }
            }
        });
    }

    @Override
    public void setFloatListener(FloatViewClickListener floatViewClickListener) {
        Logger.d("jdoe_test","impl setFloatListener");
        // Sets the listener on the current top view only; views that attach later do not get it,
        // and nothing happens when no view qualifies. Each findTopView call here checks the list
        // again.
        if (findTopView() != null) {
            Logger.d("jdoe_test", "impl getCurrentTopView!=null:" + findTopView().hashCode());
            findTopView().floatViewClickListener = floatViewClickListener;
        }
    }

    @Override
    public void showNotActivatedView() {
        runOnMain(new Runnable() {
            public void run() {
                FloatPendantView pendantView = FloatPendantManager2.this.findTopView();
                if (pendantView != null) {
                    pendantView.showNotActivatedView();
                }
            }
        });
    }

    @Override
    public void hideTips() {
        runOnMain(new Runnable() {
            public void run() {
                FloatPendantView pendantView = FloatPendantManager2.this.findTopView();
                if (pendantView != null) {
                    pendantView.hideTips();
                }
            }
        });
    }

    @Override
    public void hideBottomText() {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = FloatPendantManager2.this.findTopView();
                if (pendantView != null) {
                    pendantView.hideBottomText();
                }
            }
        });
    }

    @Override
    public void playLoadingTreasureBoxAnimation(Animator.AnimatorListener onAnimationEnd) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                FloatPendantView pendantView = FloatPendantManager2.this.findTopView();
                if (pendantView != null) {
                    pendantView.playLoadingTreasureBoxAnimation(onAnimationEnd);
                }
            }
        });
    }

    @Override
    public boolean isPlayingOpenEggAnimation() {
        FloatPendantView pendantView = findTopView();
        if (pendantView != null) {
            // Checked on the caller's thread; returns false when no view qualifies.
            return pendantView.isPlayingOpenEggAnimation();
        }
        return false;
    }

    @Override
    public void setOnClickListener(@Nullable final View.OnClickListener listener) {
        // Stored before the broadcast, so views created later also get it.
        this.clickListener = listener;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                synchronized (pendantViews) {
                    for (FloatPendantView view : pendantViews) {
                        if (view != null) {
                            view.setOnClickListener(listener);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void setWindowFocusChangedListener(IFloatViewWindowFocusListener listener) {
        // Only stored; each view's focus callback reads it when focus changes.
        this.focusListener = listener;
    }

    @Override
    public void setVisibility(final int visibility) {
        // Stored before the broadcast, so createView applies it to later views too.
        this.visibility = visibility;
        runOnMain(new Runnable() {
            @Override
            public void run() {
                synchronized (pendantViews) {
                    for (FloatPendantView view : pendantViews) {
                        if (view != null) {
                            view.setVisibility(visibility);
                        }
                    }
                }
            }
        });
    }

    public Context getContext() {
        // Returns null when no attached view is visible and focused.
        FloatPendantView view = findTopView();
        if (view != null) {
            return view.getContext();
        }
        return null;
    }

    @Override
    public String getPage() {
        // Returns null when no view qualifies; the show event in createView uses this as
        // enter_from.
        FloatPendantView view = findTopView();
        if (view != null) {
            return view.getPage();
        }
        return null;
    }

    /**
     * True only when the top view's tag is a Map whose "is_from_alvenix" entry is exactly "1".
     * This assumes that entry, when present, is a String.
     */
    public boolean isFromAlvenix() {
        View currentView = findTopView();
        boolean fromAlvenix = false;
        if (currentView != null && currentView.getTag() instanceof Map) {
            String isFromAlvenix = (String) ((Map) currentView.getTag()).get("is_from_alvenix");
            if (!TextUtils.isEmpty(isFromAlvenix) && "1".contentEquals(isFromAlvenix)) {
                fromAlvenix = true;
            }
        }
        return fromAlvenix;
    }

    public String getTaskKey() {
        View currentView = findTopView();
        if (currentView != null && (currentView.getTag() instanceof Map)) {
            // Casts the tag map's task_key entry to String. Returns null when no view qualifies,
            // when the tag is not a Map or when the entry is absent.
            return (String) ((Map) currentView.getTag()).get("task_key");
        }
        return null;
    }
}
