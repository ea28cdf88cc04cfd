/*
 * Hosts one advertisement inside a draw-style item view and relays its playback events to several
 * listeners. bindView caches the item's views, then showItem registers for visibility events,
 * configures the shared comment layout and calls renderAd, which obtains an AdModel, attaches the
 * play callback from bindAdListener and adds the ad view to the container. Each callback reports
 * through AdEventReporter, the per-ad IDPAdListener registered in AdManager, the adapter callback
 * and a scene-dependent LuckInfo listener. onPause and onResume take out and put back an
 * "EmptyView" child found inside the ad view, and release undoes the registration and frees the
 * model.
 */
package app.drama.detail.report;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.core.LuckInfo;
import com.bytedance.sdk.dp.core.business.budraw.DrawAdapter2;
import com.bytedance.sdk.dp.core.business.view.DPDrawAdCommLayout;
import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;
import app.drama.detail.report.util.DisplayUtils;
import app.sdk.ad.core.bus.BusEvent;
import app.sdk.ad.core.bus.EventBus;
import app.sdk.ad.core.bus.EventListener;
import app.sdk.ad.core.event.VisibilityEvent;
import app.sdk.ad.core.feed.AdEventReporter;
import app.sdk.ad.core.feed.AdInfo;
import app.sdk.ad.core.feed.AdManager;
import app.sdk.ad.core.feed.AdModel;
import app.sdk.ad.core.report.AdReportHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * Draw 页广告视图 投放广告
 */
public class DrawAdItem extends BaseDrawHolder<DrawItemData> {
    /**
     * Scene code picks LuckInfo.sGridAdListener for 1 and 11 and LuckInfo.sDrawAdListener for any
     * other value, and is also fed to DrawLayoutHelper.computeOffset.
     */
    private int adScene;
    private AdInfo adInfo;
    private DrawAdapter2.a_2 adapterCallback;
    private DPWidgetDrawParams drawParams;

    private FrameLayout adContainer;
    private DPDrawAdCommLayout commLayout;
    /**
     * Adapter position of this item, refreshed by bindView and showItem; visibility events and
     * most reports are matched against it.
     */
    private int position;
    private DrawItemData itemData;
    /**
     * Set by the play callback's onStart and cleared by each renderAd, so onContinue reaches the
     * per-ad listener only after a start has been seen for the current render.
     */
    private boolean playStarted;

    /**
     * Cached between renders so renderAd reuses it; release nulls it, which makes the next
     * renderAd ask AdManager again.
     */
    private AdModel adModel;
    /**
     * Filled by detachAdView and put back by resetAdView; both stay null until an "EmptyView" has
     * been found.
     */
    private View emptyView;
    private ViewGroup adParent;
    private View adView;

    /**
     * Registered in showItem and unregistered in release. It only reacts to VisibilityEvent
     * instances whose position equals this item's. It uses INVISIBLE rather than GONE, so the
     * container keeps its layout space while hidden. Any exception, such as adContainer still
     * being null before bindView, is swallowed.
     */
    private EventListener visibilityListener = new EventListener() {
        @Override
        public void onEvent(BusEvent event) {
            try {
                if (event instanceof VisibilityEvent) {
                    VisibilityEvent visibilityEvent = (VisibilityEvent) event;
                    if (position == visibilityEvent.getPosition()) {
                        adContainer.setVisibility(visibilityEvent.isHidden() ? View.INVISIBLE : View.VISIBLE);
                    }
                }
            } catch (Throwable e) {

            }
        }
    };

    public DrawAdItem(int adScene, AdInfo info, DrawAdapter2.a_2 callback, DPWidgetDrawParams drawParams) {
        this.adScene = adScene;
        this.adInfo = info;
        this.adapterCallback = callback;
        this.drawParams = drawParams;
    }

    /**
     * Limits an offset to the range 0 to half the screen width. With a 1080-pixel screen the cap
     * is 540, so -20 becomes 0 and 700 becomes 540.
     */
    private static int clampOffset(int value) {
        return Math.min(value < 0 ? 0 : value, DisplayUtils.roundToInt(DisplayUtils.getScreenWidth(AppContextHolder.getContext()) / 2f));
    }

    /**
     * Screen width minus the clamped offset. On a 1080-pixel screen an offset of 100 gives 980,
     * and an offset of 700 gives 1080 - 540 = 540.
     */
    public static int getAdWidth(int adOffset) {
        return DisplayUtils.roundToInt(DisplayUtils.getScreenWidth(AppContextHolder.getContext())) - clampOffset(adOffset);
    }

    private void renderAd(final int position) {
        // The container is cleared before the null checks, so when no model is available the item
        // stays empty instead of showing a previous ad.
        adContainer.removeAllViews();
        playStarted = false;
        AdModel adModel = this.adModel;
        if (adModel == null) {
            adModel = AdManager.getInstance().getAdModel(adInfo);
        }
        if (adModel == null) {
            return;
        }
        this.adModel = adModel;
        bindAdListener(adModel, position);
        adView = adModel.getView();
        if (adView != null) {
            adContainer.addView(adView);
        }
    }

    /**
     * Counterpart of detachAdView, run from onResume. It removes before adding because addView
     * throws when the child already has a parent. The view is always appended at the end, so its
     * child index can differ from where it was found.
     */
    public void resetAdView() {
        try {
            if (adParent != null && emptyView != null) {
                adParent.removeView(emptyView);
                adParent.addView(emptyView);
            }
        } catch (Throwable e) {

        }
    }

    @Override
    public Object getLayoutId() {
        return R.layout.ttdp_item_draw_video_ad;
    }

    @Override
    public void release() {
        EventBus.getInstance().unregister(visibilityListener);
        if (adContainer != null) {
            adContainer.removeAllViews();
        }
        if (adModel != null) {
            adModel.release();
            adModel = null;
        }
        if (commLayout != null) {
            commLayout.g();
        }
    }

    @Override
    public void showAd(Activity activity, AdModel.ShowListener listener) {
        // Does nothing until renderAd has obtained a model.
        if (adModel == null) {
            return;
        }
        adModel.show(activity, listener);
    }

    @Override
    public void onResume() {
        super.onResume();
        resetAdView();
    }

    @Override
    public void onPause() {
        super.onPause();
        detachAdView();
    }

    @Override
    public void bindView(DrawItemData itemData, final int position, @NonNull View itemView) {
        this.position = position;
        this.itemData = itemData;
        adContainer = itemView.findViewById(R.id.ttdp_draw_item_ad_frame);
        commLayout = itemView.findViewById(R.id.ttdp_draw_item_ad_comm_layout);
    }

    @Override
    public void showItem(boolean isSelected, DrawItemData itemData, final int position, @NonNull View itemView) {
        this.position = position;
        this.itemData = itemData;
        // Registration happens on every showItem; release is the only place that unregisters.
        EventBus.getInstance().register(visibilityListener);
        commLayout.setClickDrawListener(adapterCallback);
        commLayout.c(DrawLayoutHelper.computeOffset(adScene, drawParams.mBottomOffset));
        commLayout.b();
        adContainer.setVisibility(View.VISIBLE);
        renderAd(position);
    }

    /**
     * Inside the callback, adModel is this parameter rather than the field, so events still use
     * the model captured here after release nulls the field. The extras are read once, at bind
     * time. They are merged after AdReportHelper has filled the params, so any key they share
     * overwrites the filled value.
     */
    private void bindAdListener(AdModel adModel, final int position) {
        if (adModel == null) {
            return;
        }
        final Map<String, Object> extras = adModel.getExtras();
        adModel.setPlayCallback(new AdModel.PlayCallback() {
            @Override
            public void onPrepared() {

            }

            @Override
            public void onStart() {
                playStarted = true;
                // The tracker report is gated on adapterCallback.b() matching this item's
                // position, while adapterCallback.a(itemData) below runs whenever a callback
                // exists.
                if (adapterCallback != null && adapterCallback.b() == position) {
                    AdEventReporter.getInstance().reportStart(adInfo, null, false, -1);
                }
                if (adapterCallback != null) {
                    adapterCallback.a(itemData);
                }
                if (AdManager.getInstance().listeners != null && adInfo != null) {
                    Map<String, Object> params = new HashMap<>();
                    AdReportHelper.fillParams(params, adInfo, adModel, null);
                    // Uses the model's own duration here, unlike onProgress and onComplete, which
                    // use the duration passed by the player.
                    AdReportHelper.putDuration(adModel.getDuration(), params);
                    if (extras != null) {
                        params.putAll(extras);
                    }
                    IDPAdListener listener = AdManager.getInstance().listeners.get(adInfo.getAdId());
                    // adapterCallback is checked for null here, like the guard above.
                    if (listener != null && adapterCallback != null && adapterCallback.b() == position) {
                        listener.onDPAdPlayStart(params);
                    }
                }
                if (adapterCallback != null && adapterCallback.c() != null) {
                    adapterCallback.c().a();
                }
                // scenes 1 and 11 report to the grid listener, all others to the draw listener
                if (adScene != 1 && adScene != 11) {
                    if (LuckInfo.sDrawAdListener != null) {
                        LuckInfo.sDrawAdListener.onDPAdPlayStart(null);
                    }
                } else {
                    if (LuckInfo.sGridAdListener != null) {
                        LuckInfo.sGridAdListener.onDPAdPlayStart(null);
                    }
                }
            }

            @Override
            public void onPause(int what, int extra) {
                // Reports the pause without the position check that onStart, onContinue and
                // onComplete use.
                AdEventReporter.getInstance().reportPause(adInfo, null, false, -1);
                if (adapterCallback != null && adapterCallback.c() != null) {
                    adapterCallback.c().d();
                }
                if (adScene != 1 && adScene != 11) {
                    if (LuckInfo.sDrawAdListener != null) {
                        LuckInfo.sDrawAdListener.onDPAdPlayPause(null);
                    }
                } else {
                    if (LuckInfo.sGridAdListener != null) {
                        LuckInfo.sGridAdListener.onDPAdPlayPause(null);
                    }
                }
            }

            @Override
            public void onContinue() {
                if (adapterCallback != null && adapterCallback.b() == position) {
                    AdEventReporter.getInstance().reportContinue(adInfo, null, false, -1);
                }

                // Beyond the usual null checks, playStarted keeps a continue from reaching the
                // per-ad listener when no start was seen since the last renderAd.
                if (AdManager.getInstance().listeners != null && playStarted && adInfo != null) {
                    Map<String, Object> params = new HashMap<>();
                    AdReportHelper.fillParams(params, adInfo, adModel, null);
                    if (extras != null) {
                        params.putAll(extras);
                    }
                    IDPAdListener listener = AdManager.getInstance().listeners.get(adInfo.getAdId());
                    if (listener != null && adapterCallback != null && adapterCallback.b() == position) {
                        listener.onDPAdPlayContinue(params);
                    }
                }
                if (adapterCallback != null && adapterCallback.c() != null) {
                    adapterCallback.c().h();
                }
                if (adScene != 1 && adScene != 11) {
                    if (LuckInfo.sDrawAdListener != null) {
                        LuckInfo.sDrawAdListener.onDPAdPlayContinue(null);
                    }
                } else {
                    if (LuckInfo.sGridAdListener != null) {
                        LuckInfo.sGridAdListener.onDPAdPlayContinue(null);
                    }
                }
            }

            @Override
            public void onStop() {

            }

            @Override
            public void onProgress(long current, long duration) {
                // Runs on each progress tick without a position check. The params carry both the
                // current position and the duration.
                AdEventReporter.getInstance().reportProgress(adInfo, null, false, -1);
                if (AdManager.getInstance().listeners != null && adInfo != null) {
                    Map<String, Object> params = new HashMap<>();
                    AdReportHelper.fillParams(params, adInfo, adModel, null);
                    AdReportHelper.putDuration(duration, params);
                    AdReportHelper.putProgress(current, params);
                    if (extras != null) {
                        params.putAll(extras);
                    }
                    IDPAdListener listener = AdManager.getInstance().listeners.get(adInfo.getAdId());
                    if (listener != null) {
                        // The per-ad listener here is called without the adapter position check
                        // used in the other callbacks.
                        listener.onDPAdPlayPause(params);
                    }
                }

                if (adapterCallback != null && adapterCallback.c() != null) {
                    adapterCallback.c().f();
                }
                if (adScene != 1 && adScene != 11) {
                    if (LuckInfo.sDrawAdListener != null) {
                        LuckInfo.sDrawAdListener.onDPAdPlayPause(null);
                    }
                } else {
                    if (LuckInfo.sGridAdListener != null) {
                        LuckInfo.sGridAdListener.onDPAdPlayPause(null);
                    }
                }
            }

            @Override
            public void onBuffer(long current, long duration) {

            }

            @Override
            public void onComplete(long duration) {
                // Same position gate as onStart; the duration reported is the value passed in, not
                // adModel.getDuration().
                if (adapterCallback != null && adapterCallback.b() == position) {
                    AdEventReporter.getInstance().reportComplete(adInfo, null, false, -1);
                }

                if (AdManager.getInstance().listeners != null && adInfo != null) {
                    Map<String, Object> params = new HashMap<>();
                    AdReportHelper.fillParams(params, adInfo, adModel, null);
                    AdReportHelper.putDuration(duration, params);
                    if (extras != null) {
                        params.putAll(extras);
                    }
                    IDPAdListener listener = AdManager.getInstance().listeners.get(adInfo.getAdId());
                    if (listener != null && adapterCallback != null && adapterCallback.b() == position) {
                        listener.onDPAdPlayComplete(params);
                    }
                }

                if (adapterCallback != null && adapterCallback.c() != null) {
                    adapterCallback.c().j();
                }
                if (adScene != 1 && adScene != 11) {
                    if (LuckInfo.sDrawAdListener != null) {
                        LuckInfo.sDrawAdListener.onDPAdPlayComplete(null);
                    }
                } else {
                    if (LuckInfo.sGridAdListener != null) {
                        LuckInfo.sGridAdListener.onDPAdPlayComplete(null);
                    }
                }
            }
        });
    }

    /**
     * Depth-first search that tests each child before descending into it, so the first match in
     * pre-order wins. The root itself is never tested, and a null or non-group root returns null.
     * Matching by simple class name accepts an EmptyView class from any package.
     */
    private View findEmptyView(View rootView) {
        if (rootView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) rootView;
            for (int i = 0; i < parent.getChildCount(); i++) {
                View child = parent.getChildAt(i);
                if ("EmptyView".equals(child.getClass().getSimpleName())) {
                    return child;
                }
                View found = findEmptyView(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Called from onPause. It records the EmptyView and its parent, then detaches it so
     * resetAdView can attach it again later. If no EmptyView is found, adParent keeps whatever an
     * earlier call stored.
     */
    public void detachAdView() {
        if (adModel == null) {
            return;
        }
        try {
            emptyView = findEmptyView(adView);
            if (emptyView == null) {
                return;
            }

            ViewParent parent = emptyView.getParent();
            // A parent that is not a ViewGroup leaves adParent unchanged, so the removal below may
            // act on a previously stored parent.
            if (parent instanceof ViewGroup) {
                adParent = (ViewGroup) parent;
            }

            if (adParent != null && emptyView != null) {
                adParent.removeView(emptyView);
            }
        } catch (Throwable e) {

        }
    }
}
