/*
 * Shows one banner ad inside a container and turns renderer events into BannerLoadCallback calls
 * posted to the main looper. show posts doShow, which picks the parent (the given container, else
 * the activity's content view), creates a renderer through createRenderer, wires its listener and
 * renders. The renderer's add-view event places the banner in a sized, offset wrapper inside that
 * parent, and a close removes that wrapper again. dismiss has an effect only after show's task has
 * created the renderer.
 */
package app.ad.show2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ss.union.game.sdk.common.util.UIUtils;

import app.ad.show2.AbsBannerRenderer;
import app.ad.model.AdData;
import app.ad.model.AdShowParams;
import app.ad.util.AdLog;

public abstract class DiyBannerAd {

    private final AdShowParams showParams;
    private final AdData adData;
    private Handler handler;
    /**
     * Set in doShow; tasks that run before that find it null and drop their callback.
     */
    private BannerLoadCallback callback;
    /**
     * Recorded together with wrapper when the banner is added, so onAdClose can detach the
     * wrapper.
     */
    private ViewGroup parent;
    private ViewGroup wrapper;
    private AbsBannerRenderer renderer;


    public DiyBannerAd(AdShowParams showParams, AdData adData) {
        this.showParams = showParams;
        this.adData = adData;
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Computes the wrapper's pixel size and top-left margins. The box is at least the renderer's
     * preferred size, or the requested showParams size when that is larger. A box larger than the
     * request is shifted up and left by half the difference to stay centered on the requested
     * area, then clamped inside the parent.
     */
    private void addBannerToParent(ViewGroup parent, View v, float width, float height) {
        AdLog.log("AbsDIYBannerAdShow addBannerView2Parent");
        // Measured sizes are 0 before the first layout pass, and the right and bottom clamps below
        // are skipped in that case.
        int parentWidth = parent.getMeasuredWidth();
        int parentHeight = parent.getMeasuredHeight();

        int containerWidth = UIUtils.dip2Px(width);
        int containerHeight = UIUtils.dip2Px(height);

        // The banner fills the wrapper's width and is centered inside it.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        layoutParams.gravity = Gravity.CENTER;
        v.setLayoutParams(layoutParams);

        int viewWidth = showParams.width;
        int viewHeight = showParams.height;
        int x = showParams.x;
        int y = showParams.y;
        // align mode 1: centered at the top, 2: centered at the bottom, otherwise the given offsets
        if (showParams.orientation == 1) {
            x = (int) ((parentWidth - viewWidth) / 2f);
            y = 0;
        } else if (showParams.orientation == 2) {
            x = (int) ((parentWidth - viewWidth) / 2f);
            y = parentHeight - viewHeight;
        }

        // Example: parent 1080 by 1920, orientation 2, request 600 by 150, so x is 240 and y is
        // 1770. If dip2Px gives 984 by 204, x drops by 192 to 48 and y by 27 to 1743; 1743 plus
        // 204 exceeds 1920, so the bottom clamp sets y to 1716.
        if (viewWidth < containerWidth) {
            // The compound assignment truncates the float result back to int.
            x -= (containerWidth - viewWidth) / 2f;
        } else {
            containerWidth = viewWidth;
        }
        if (viewHeight < containerHeight) {
            y -= (containerHeight - viewHeight) / 2f;
        } else {
            containerHeight = viewHeight;
        }

        // Left and top clamps run before right and bottom, so a box wider than the parent ends
        // with a negative x from the right clamp.
        if (x < 0) {
            x = 0;
        }
        if (parentWidth > 0 && x + containerWidth > parentWidth) {
            x = parentWidth - containerWidth;
        }

        if (y < 0) {
            y = 0;
        }

        if (parentHeight > 0 && y + containerHeight > parentHeight) {
            y = parentHeight - containerHeight;
        }
        AdLog.log("AbsDIYBannerAdShow add parent width = " + containerWidth + " containerHeight = " + containerHeight + " x = " + x + " y = " + y);
        FrameLayout wrapper = new FrameLayout(parent.getContext());
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(containerWidth, containerHeight);

        params.topMargin = y;
        params.leftMargin = x;
        wrapper.setLayoutParams(params);
        wrapper.addView(v);

        parent.addView(wrapper);

        this.wrapper = wrapper;
        this.parent = parent;

    }


    /**
     * Goes through the renderer so the removal raises onClose, which in turn removes the wrapper;
     * while renderer is still null, nothing happens.
     */
    public final void dismiss() {
        if (renderer != null) {
            renderer.removeView();
        }
    }

    /**
     * Posted so the view work runs on the main thread whichever thread calls show.
     */
    public final void show(final BannerLoadCallback callback) {
        AdLog.log("AbsDIYBannerAdShow start show ad");
        post(new Runnable() {
            @Override
            public void run() {
                doShow(callback);
            }
        });
    }

    public void onShowSuccess(final AdData adData) {
        AdLog.log("AbsDIYBannerAdShow ad show success");
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onShow(showParams, adData, DiyBannerAd.this);
                }
            }
        });
    }

    public void onShowFail(final AdData adData, final int code, final String msg) {
        AdLog.log("AbsDIYBannerAdShow ad show fail code = " + code + " message = " +msg);
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFail(showParams, adData, code, msg);
                }
            }
        });
    }

    public void post(Runnable runnable) {
        handler.post(runnable);
    }

    public AdData getAdData() {
        return adData;
    }

    public void onAdClick(final AdData adData) {
        AdLog.log("AbsDIYBannerAdShow ad click");
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onClick(showParams, adData);
                }
            }
        });
    }
    public void onAdClose(final AdData adData) {
        AdLog.log("AbsDIYBannerAdShow ad close");
        // The wrapper is removed at once while the callback is posted, so the wrapper is gone
        // before the caller hears of the close.
        if (parent != null && wrapper != null) {
            parent.removeView(wrapper);
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onClose(showParams, adData);
                }
            }
        });
    }

    private void doShow(final BannerLoadCallback callback) {
        // Stored before the null checks, so an early return below leaves the callback set but
        // fires no failure.
        this.callback = callback;
        if (showParams == null) {
            AdLog.log("AbsDIYBannerAdShow mRequest is null ");
            return;
        }

        ViewGroup parent = showParams.container;
        // Without an explicit container, falls back to the activity's content view.
        if (parent == null && showParams.activity != null && showParams.activity.getWindow() != null && showParams.activity.getWindow().getDecorView() != null) {
            parent = (ViewGroup) showParams.activity.getWindow().getDecorView().findViewById(android.R.id.content);
        }
        if (parent == null) {
            AdLog.log("AbsDIYBannerAdShow mParent is null ");
            return;
        }
        Context context = parent.getContext();
        if (context == null) {
            AdLog.log("AbsDIYBannerAdShow mParent.getContext is null ");
            return;
        }
        final ViewGroup finalParent = parent;
        // Each show creates a new renderer and replaces the previous one, so dismiss then affects
        // only the latest banner.
        this.renderer = createRenderer(showParams, adData);
        renderer.setListener(new AbsBannerRenderer.RendererListener() {
            @Override
            public void onClick(View clickView) {
                onAdClick(adData);
            }

            @Override
            public void onShow(View view) {
                DiyBannerAd.this.onShowSuccess(adData);
            }

            @Override
            public void onClose() {
                onAdClose(adData);
            }

            @Override
            public void onFail(int code, String message) {
                DiyBannerAd.this.onShowFail(adData, code, message);
            }

            @Override
            public void onAddView(View view, float width, float height) {
                // finalParent exists because the anonymous listener can capture only an
                // effectively final local.
                addBannerToParent(finalParent, view, width, height);
            }
        });
        // With BannerRenderer, rendering runs synchronously and its onAddView adds the banner
        // before this call returns.
        renderer.render();
    }


    /**
     * Every method is invoked from a task posted to the main looper.
     */
    public interface BannerLoadCallback {
        void onShow(AdShowParams request, AdData adData, DiyBannerAd adShow);

        void onFail(AdShowParams request, AdData adData, int code, String message);

        void onClick(AdShowParams request, AdData adData);

        void onClose(AdShowParams request, AdData adData);


    }

    /**
     * Factory hook called once per doShow.
     */
    public abstract AbsBannerRenderer createRenderer(AdShowParams showParams, AdData adData);

}
