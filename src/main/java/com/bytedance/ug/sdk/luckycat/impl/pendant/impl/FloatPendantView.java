/*
 * A floating pendant view that switches between stacked state layers (not ready, not activated,
 * loading, done), a round progress ring and four animated sub-views: two play an open Lottie with
 * a text label, one plays a loading egg Lottie and one plays an ad award Lottie. The pendant's
 * public methods decide which layers are visible. The sub-views share one currentAnim slot through
 * PendantSubView, so showing one hides whichever was active before. A tip bubble above the pendant
 * and a bottom text or treasure tip below it are created lazily. Each is placed by a one-shot
 * pre-draw listener with margins outside the pendant's bounds, and is drawn because clipping is
 * disabled. The layer and sub-view methods use the fields that init fills in, so init must run
 * before them.
 */
package com.bytedance.ug.sdk.luckycat.impl.pendant.impl;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.bytedance.ug.sdk.luckycat.api.pendant.FloatViewClickListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatViewWindowFocusListener;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;
import com.bytedance.ug.sdk.alvenix.impl.pendant.impl.FloatViewLinearLayout;
import com.bytedance.ug.sdk.alvenix.impl.pendant.impl.SimpleRoundProgress;
import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.alralin.nounsdk.noun_lite.R;

import app.ui.util.BezierInterpolatorBase;
import app.device.util.ViewUtils;

/**
 * Implements IFloatPendantView on FloatViewLinearLayout. The state layers come from
 * view_float_pendant, which is inflated into this view. The tip, bottom and treasure views are
 * added as extra children at runtime.
 */
public class FloatPendantView extends FloatViewLinearLayout implements
        IFloatPendantView {
    /**
     * Called by the debounced click wrapper that setOnClickListener installs, so it gets no clicks
     * until setOnClickListener has been called at least once.
     */
    public FloatViewClickListener floatViewClickListener;
    private SimpleRoundProgress progressView;
    private View notReadyLayer;
    private View notActivatedLayer;
    private View loadingLayer;
    private View doneLayer;
    private View bottomView;
    private View treasureView;
    private ImageView treasureImageView;
    private View makeMoneyView;
    private TextView bottomTextView;
    private OpenView openLayout;
    private LoadingEggView loadingEggLayout;
    /**
     * Decides whether setProgress shows or hides loadingLayer. The two egg animations clear it and
     * the egg sub-views' hide methods set it back, so progress updates during an egg animation
     * keep the loading layer hidden.
     */
    private boolean loadingVisible = true;
    private OpenEggView openEggLayout;
    private TextView tipView;
    private TextView treasureTextView;
    private volatile boolean tipShowing = false;
    private AdAwardView adAwardLayout;
    private PageProvider pageProvider;
    private WindowAttachListener attachListener;
    /**
     * The sub-view that last called PendantSubView.show and has not been hidden since; null when
     * none is active.
     */
    private PendantSubView currentAnim;
    private IFloatViewWindowFocusListener windowFocusListener;
    /**
     * Cached by onWindowFocusChanged. It starts true, so isWindowFocused reports focus before the
     * first callback arrives.
     */
    private boolean hasWindowFocus = true;
    /**
     * One instance shared by showTips, hideTips and onDetachedFromWindow, so that removeCallbacks
     * can find and cancel a pending delayed hide.
     */
    private TipHideRunnable tipHideRunnable = new TipHideRunnable();

    public FloatPendantView(Context context) {
        super(context);
    }

    /**
     * Inflates the pendant layout into this view, looks up the layers and wraps the four sub-view
     * containers. It then applies the first state through resetViews, which calls hide on each of
     * those wrappers and so must come after them.
     */
    @Override
    public void init(Context context) {
        super.init(context);
        LayoutInflater.from(context).inflate(R.layout.view_float_pendant,
                this,
                true);
        progressView = (SimpleRoundProgress) findViewById(R.id.progress);

        openLayout = new OpenView(findViewById(R.id.open_view_layout));
        loadingEggLayout = new LoadingEggView(findViewById(R.id.loading_egg_view_layout));
        openEggLayout = new OpenEggView(findViewById(R.id.open_egg_view_layout));

        adAwardLayout = new AdAwardView(findViewById(R.id.ad_award_view_layout));

        notReadyLayer = findViewById(R.id.layer_not_ready);
        notActivatedLayer = findViewById(R.id.layer_not_activated);
        doneLayer = findViewById(R.id.layer_done);
        loadingLayer = findViewById(R.id.layer_loading);
        makeMoneyView = findViewById(R.id.iv_make_money);
        resetViews();
    }

    /**
     * Extra vertical space the pendant asks for: 0 while the bottom text view is visible,
     * otherwise 25 dp converted to pixels and truncated to an int.
     */
    @Override
    public int getAdditionalHeight() {
        if (ViewUtils.isVisible(bottomView)) {
            return 0;
        }
        return (int) ViewUtils.dipToPx(getContext(), 25);
    }

    /**
     * Delegates to the provider passed to setPage; calling this before setPage throws a
     * NullPointerException.
     */
    @Override
    public String getPage() {
        return pageProvider.getPage();
    }

    /**
     * Only hides the view; the bottom view and its text are kept and reused by the next
     * showBottomText.
     */
    @Override
    public void hideBottomText() {
        ViewUtils.setVisibility(bottomView, View.GONE);
    }

    /**
     * Stops the loading egg, which also sets loadingVisible back to true, and shows the loading
     * layer again that playLoadingTreasureBoxAnimation hid.
     */
    @Override
    public void hideLoadingTreasureBoxAnimation() {
        if (loadingEggLayout != null) {
            loadingEggLayout.hide();
        }
        ViewUtils.setVisibility(loadingLayer, View.VISIBLE);
    }

    @Override
    public void hideTips() {
        if (tipView != null) {
            // Any pending delayed hide is cancelled first and the hide is posted at once, so the
            // tip never plays its exit animation twice. The view's own removeCallbacks and post
            // are used, so this also works while the view is detached.
            removeCallbacks(tipHideRunnable);
            post(tipHideRunnable);
        }
    }

    /**
     * The treasure view is created lazily by showTreasureTips, so it may still be null here.
     */
    @Override
    public void hideTreasureTips() {
        if (treasureView != null) {
            ViewUtils.setVisibility(treasureView, View.GONE);
        }
    }

    /**
     * Reports only whether the open Lottie is running; the ring and label property animations that
     * playOpen starts are not taken into account.
     */
    @Override
    public boolean isPlayingOpenAnimation() {
        return openLayout.isPlaying();
    }

    @Override
    public boolean isPlayingOpenEggAnimation() {
        return openEggLayout.isPlaying();
    }

    /**
     * The attach listener is told after the superclass has handled the attach.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (attachListener != null) {
            attachListener.onAttach(this);
        }
    }

    /**
     * Clears both listeners, so a view that is attached again needs them set anew. It also shows
     * the loading layer, stops the open sub-view's ring and label animations and its pending
     * tasks, drops any pending tip hide, and cancels a tip animation only while it sits between
     * start and end.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (attachListener != null) {
            attachListener.onDetach(this);
        }
        attachListener = null;
        windowFocusListener = null;
        ViewUtils.setVisibility(loadingLayer, View.VISIBLE);
        openLayout.cancelAnimations();
        removeCallbacks(tipHideRunnable);
        if (tipView != null) {
            Animation animation = tipView.getAnimation();
            if (animation != null) {
                // Errors from cancelling are printed and ignored so that the rest of the detach
                // still runs.
                try {
                    if (animation.hasStarted() && !animation.hasEnded()) {
                        animation.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The listener is notified before the cached flag changes, so isWindowFocused called from
     * inside the listener still returns the previous value.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (windowFocusListener != null) {
            windowFocusListener.onWindowFocusChanged(hasWindowFocus);
        }
        this.hasWindowFocus = hasWindowFocus;
        Logger.d("lchj_test", "focus changed " + hasWindowFocus);
    }

    public boolean isWindowFocused() {
        return hasWindowFocus;
    }

    /**
     * Starts the loading egg first, which makes it the current sub-view and hides any other active
     * one. It then hides every state layer and clears loadingVisible, so later setProgress calls
     * keep the loading layer hidden until the egg is hidden.
     */
    @Override
    public void playLoadingTreasureBoxAnimation(Animator.AnimatorListener listener) {
        loadingEggLayout.play(listener);
        ViewUtils.setVisibility(notReadyLayer, View.GONE);
        ViewUtils.setVisibility(notActivatedLayer, View.GONE);
        ViewUtils.setVisibility(doneLayer, View.GONE);
        ViewUtils.setVisibility(loadingLayer, View.GONE);
        loadingVisible = false;
    }

    /**
     * Uses a text size of 11, which TextView.setTextSize reads as scaled pixels.
     */
    @Override
    public void playOpenAnimation(String text, Animator.AnimatorListener listener) {
        playOpenAnimation(text, 11, listener);
    }

    /**
     * The loading layer hidden here is shown again by the open sub-view's Lottie end callback,
     * before the caller's listener runs.
     */
    @Override
    public void playOpenAnimation(String text, float textSize, Animator.AnimatorListener listener) {
        ViewUtils.setVisibility(loadingLayer, View.GONE);
        openLayout.playOpen(text, textSize, listener);
        ViewUtils.setVisibility(notReadyLayer, View.GONE);
        ViewUtils.setVisibility(notActivatedLayer, View.GONE);
        ViewUtils.setVisibility(doneLayer, View.GONE);
    }

    /**
     * Unlike playOpenAnimation, this leaves the loading layer as it is and clears loadingVisible
     * instead, so the next setProgress hides it. The open-egg sub-view's hide sets the flag back.
     */
    @Override
    public void playOpenTreasureBoxAnimation(String text, Animator.AnimatorListener listener) {
        openEggLayout.playOpen(text, 11, listener);
        loadingVisible = false;
        ViewUtils.setVisibility(notReadyLayer, View.GONE);
        ViewUtils.setVisibility(notActivatedLayer, View.GONE);
        ViewUtils.setVisibility(doneLayer, View.GONE);
    }

    /**
     * Returns the pendant to its not-ready state. Every sub-view is hidden, which also sets
     * loadingVisible back to true through the two egg views, and the treasure tip is hidden. The
     * progress ring, the ad award layout and the bottom text keep whatever visibility they had.
     */
    public void resetViews() {
        ViewUtils.setVisibility(notReadyLayer, View.VISIBLE);
        ViewUtils.setVisibility(loadingLayer, View.GONE);
        ViewUtils.setVisibility(notActivatedLayer, View.GONE);
        openLayout.hide();
        openEggLayout.hide();
        loadingEggLayout.hide();
        adAwardLayout.hide();
        hideTreasureTips();
        ViewUtils.setVisibility(doneLayer, View.GONE);
    }

    /**
     * Ad bottom text goes through the same path as showBottomText, including its early return on
     * empty text.
     */
    @Override
    public void setAdBottomText(String adBottomText) {
        showBottomText(adBottomText);
    }

    /**
     * The ad award sub-view switches its Lottie back to the loading asset if needed and moves it
     * to this progress.
     */
    @Override
    public void setAdProgress(float progress) {
        if (adAwardLayout != null) {
            adAwardLayout.setProgress(progress);
        }
    }

    @Override
    public void setFloatListener(FloatViewClickListener listener) {
        floatViewClickListener = listener;
    }

    /**
     * Replaced on each call; onDetachedFromWindow clears it after notifying it.
     */
    public void setOnAttachWindowListener(WindowAttachListener listener) {
        this.attachListener = listener;
    }

    /**
     * Wraps the given listener in a debounce. Clicks less than 500 ms after the last accepted
     * click are dropped, and a dropped click does not move that time: with clicks at t, t+300 and
     * t+600 ms, only the first and third get through. Each call installs a new wrapper with its
     * own lastClickTime. A null argument still installs one, so floatViewClickListener keeps
     * receiving clicks.
     */
    @Override
    public void setOnClickListener(@Nullable final OnClickListener clickListener) {
        Logger.d("lchj_test", "FloatPendantView setOnClickListener");
        super.setOnClickListener(new OnClickListener() {
            // Starts at 0, so the first click always passes: the current time in milliseconds is
            // far above 500.
            public long lastClickTime = 0;

            @Override
            public void onClick(View v) {
                long tempTime = System.currentTimeMillis();
                if (tempTime - lastClickTime < 500) {
                    return;
                }
                lastClickTime = tempTime;
                Logger.d("lchj_test", "FloatPendantView onClick");
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                if (floatViewClickListener != null) {
                    Logger.d("lchj_test", "FloatPendantView mFloatViewClickListener!=null");
                    // The first argument is true when the done layer is visible, that is, when the
                    // click happens in the completed state.
                    floatViewClickListener.onFloatViewClick(ViewUtils.isVisible(doneLayer),
                            "float_pendant");
                }
            }
        });
        Logger.d("lchj_test", "super.setOnClickListener");
    }

    public void setPage(PageProvider provider) {
        this.pageProvider = provider;
    }

    /**
     * Ignored while the open Lottie is running, so a progress tick does not cut the open animation
     * short. Otherwise it stops the open sub-view and shows the ring with the new value. It hides
     * the state layers, the ad award layout and the make-money view, and sets the loading layer
     * according to loadingVisible.
     */
    @Override
    public void setProgress(float progress) {
        if (openLayout.isPlaying()) {
            return;
        }
        openLayout.hide();
        if (loadingVisible) {
            ViewUtils.setVisibility(loadingLayer, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(loadingLayer, View.GONE);
        }
        progressView.setProgress(progress);
        ViewUtils.setVisibility(progressView, View.VISIBLE);
        ViewUtils.setVisibility(notReadyLayer, View.GONE);
        ViewUtils.setVisibility(notActivatedLayer, View.GONE);
        ViewUtils.setVisibility(doneLayer, View.GONE);
        ViewUtils.setVisibility(adAwardLayout.layout, View.GONE);
        ViewUtils.setVisibility(makeMoneyView, View.GONE);
    }

    @Override
    public void setWindowFocusChangedListener(IFloatViewWindowFocusListener listener) {
        this.windowFocusListener = listener;
    }

    /**
     * Switches the ad award sub-view to its open asset and plays it in a loop.
     */
    @Override
    public void showAdOpenAnimation() {
        if (adAwardLayout != null) {
            adAwardLayout.playOpenAnimation();
        }
    }

    /**
     * Same as showTips, except that an empty text is also rejected here.
     */
    @Override
    public void showAdTips(String text, long duration) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        showTips(text, duration);
    }

    /**
     * The bottom view shares the slot below the pendant with the treasure tip, so the treasure tip
     * is hidden first. This happens even for an empty text, where the method then returns without
     * touching the bottom view.
     */
    @Override
    public void showBottomText(String text) {
        hideTreasureTips();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        // bottomTextView doubles as the created flag. The first call inflates the bottom view and
        // adds it at 84 x 19 dp; later calls only make it visible again.
        if (bottomTextView == null) {
            bottomView = View.inflate(getContext(), R.layout.view_float_bottom, null);
            bottomTextView = (TextView) bottomView.findViewById(R.id.text);
            addView(bottomView, (int) ViewUtils.dipToPx(getContext(), 84), (int) ViewUtils.dipToPx
                    (getContext(), 19));
            // Runs once, before the first draw after the view is added, when the pendant's height
            // is known. The top margin becomes that height plus 6 dp so the view sits under the
            // pendant, and clipping is turned off so it can draw outside the bounds. Returning
            // false skips this frame, so the next draw uses the new margin.
            bottomView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    disableClipping();
                    bottomView.getViewTreeObserver().removeOnPreDrawListener(this);
                    MarginLayoutParams params = (MarginLayoutParams) bottomView
                            .getLayoutParams();
                    params.topMargin = FloatPendantView.this.getHeight() + (int) ViewUtils
                            .dipToPx(getContext(), 6);
                    bottomView.setLayoutParams(params);
                    return false;
                }
            });
        } else {
            ViewUtils.setVisibility(bottomView, View.VISIBLE);
            ViewUtils.setVisibility(bottomTextView, View.VISIBLE);
        }
        bottomTextView.setText(text);
        // Each size is rounded to the nearest pixel by adding 0.5 before the int cast.
        int iconWidth = (int) ((ViewUtils.dipToPx(getContext(), 12) + 0.5f));
        int padding = (int) ((ViewUtils.dipToPx(getContext(), 10) + 0.5f));

        int fullWidth = (int) ((ViewUtils.dipToPx(getContext(), 68)) + 0.5f);
        int length = text.length();
        int leftMargin = 0;
        // Texts of up to 4 characters are centred by hand; longer ones start at the left edge.
        // With pixel values of 68, 12 and 10 and a 3-character text, (68 - 36 - 10) / 2 + 0.5 =
        // 11.5 gives a margin of 11. A 5-character text would give (68 - 60 - 10) / 2 = -1, which
        // the length check avoids.
        if (length > 4) {
            leftMargin = 0;
        } else {
            leftMargin = (int) ((fullWidth - iconWidth * length - padding) / 2f + 0.5f);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) (bottomTextView
                .getLayoutParams());
        // The layout params are reassigned only when the margin changes, so the same text length
        // does not trigger a new layout pass.
        if (params.leftMargin != leftMargin) {
            params.leftMargin = leftMargin;
            bottomTextView.setLayoutParams(params);
        }

    }

    /**
     * Shows only the done layer and hides every sub-view; the treasure tip, progress ring and
     * bottom text are left as they are. The click wrapper reports this layer's visibility to
     * floatViewClickListener.
     */
    @Override
    public void showCompleteView() {
        ViewUtils.setVisibility(notReadyLayer, View.GONE);
        ViewUtils.setVisibility(notActivatedLayer, View.GONE);
        ViewUtils.setVisibility(doneLayer, View.VISIBLE);
        ViewUtils.setVisibility(loadingLayer, View.GONE);
        openLayout.hide();
        openEggLayout.hide();
        loadingEggLayout.hide();
        adAwardLayout.hide();
    }

    /**
     * Same as resetViews, except that the not-activated layer is shown instead of the not-ready
     * layer.
     */
    @Override
    public void showNotActivatedView() {
        ViewUtils.setVisibility(notActivatedLayer, View.VISIBLE);
        ViewUtils.setVisibility(notReadyLayer, View.GONE);
        ViewUtils.setVisibility(loadingLayer, View.GONE);
        openLayout.hide();
        openEggLayout.hide();
        loadingEggLayout.hide();
        adAwardLayout.hide();
        hideTreasureTips();
        ViewUtils.setVisibility(doneLayer, View.GONE);
    }

    /**
     * Shows the repeat-play string, which rests for 2000 ms after the grow animation; showTips
     * gives the full timing.
     */
    @Override
    public void showRepeatPlayTips() {
        showTips(getResources().getString(R.string.polaris_float_pendant_tip), 2000);
    }

    /**
     * Each call after the first removes the previous tip view from the pendant and builds a new
     * one. TipHideRunnable reads the tipView field when it runs, so a hide still pending from an
     * earlier call acts on the new tip. The tip is measured up front because its measured height
     * is the pivot of both scale animations, and these start before any layout pass.
     */
    @Override
    public void showTips(String text, long duration) {
        Logger.d("lchj_test", "show tips : " + text + "  duration : " + duration);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (tipView != null) {
            final ViewParent parent = tipView.getParent();
            if(parent != null) {
                removeView(tipView);
                Logger.d("lchj_test", "remove view : ");
                tipView = null;
            }
        }
        if (tipView == null) {
            tipView = new TextView(getContext());
            tipView.setTextSize(11);
            tipView.setText(text);
            tipView.setTypeface(Typeface.DEFAULT_BOLD);
            tipView.setBackgroundResource(R.drawable.polaris_float_pendant_tip);
            tipView.setTextColor(0xffffffff);
            int paddingX = (int) ((ViewUtils.dipToPx(getContext(), 8) + 0.5f));
            int paddingTop = (int) ((ViewUtils.dipToPx(getContext(), 6) + 0.5f));
            int paddingBottom = (int) ((ViewUtils.dipToPx(getContext(), 12) + 0.5f));
            tipView.setPadding(paddingX, paddingTop, paddingX, paddingBottom);
            // (1 << 30) - 1 is the largest size a MeasureSpec can hold, so AT_MOST with it lets
            // the text take its natural size.
            int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec
                    .AT_MOST);
            int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec
                    .AT_MOST);
            tipView.measure(widthSpec, heightSpec);
            addView(tipView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Runs once, before the first draw. The top margin becomes minus the tip's height
            // minus 6 dp, which lifts the tip above the pendant. Clipping is disabled so the part
            // outside the bounds is drawn, and returning false drops this frame so the moved tip
            // is what gets drawn.
            tipView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    disableClipping();
                    tipView.getViewTreeObserver().removeOnPreDrawListener(this);
                    MarginLayoutParams params = (MarginLayoutParams) tipView
                            .getLayoutParams();
                    params.topMargin = -tipView.getHeight() - (int) ViewUtils
                            .dipToPx(getContext(), 6);
                    tipView.setLayoutParams(params);
                    return false;
                }
            });
        }
        tipView.setText(text);
        // 弹性动画
        //  0 -  1.08  300ms      COTROL_POINT(0.75, 0), (0.65, 1)
        // 1.08  -   1  150ms   COTROL_POINT(0.75, 0), (0.65, 1)
        final float pivotX = getWidth() / 2f;
        final float pivotY = tipView.getMeasuredHeight();
        ScaleAnimation scaleIn =
                new ScaleAnimation(0, 1.08f, 0, 1.08f, pivotX, pivotY);
        scaleIn.setDuration(300);
        scaleIn.setFillAfter(true);
        scaleIn.setInterpolator(new TipInterpolator());

        ScaleAnimation scaleOut = new ScaleAnimation(1.08f, 1, 1.08f, 1, pivotX, pivotY);
        scaleOut.setDuration(150);
        scaleOut.setFillAfter(true);
        scaleOut.setStartOffset(300);
        scaleOut.setInterpolator(new TipInterpolator());

        // false keeps each child's own interpolator. The second child's 300 ms start offset makes
        // it begin when the first one ends.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(scaleIn);
        set.addAnimation(scaleOut);
        set.setFillAfter(true);
        set.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Logger.d("lchj_test", "onAnimationStart");
                ViewUtils.setVisibility(tipView, View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Logger.d("lchj_test", "onAnimationEnd");
                // duration is how long the tip rests after the grow animation ends, not its total
                // time on screen. With duration 2000, the hide starts about 450 + 2000 ms after
                // startAnimation, and the exit takes another 450 ms.
                tipHideRunnable.setPivot(pivotX, pivotY);
                postDelayed(tipHideRunnable, duration);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                Logger.d("lchj_test", "onAnimationRepeat");
            }
        });
        Logger.d("lchj_test", "on start animation ");
        tipView.startAnimation(set);
    }

    /**
     * The treasure view is inflated once, with this view as the parent for its layout params but
     * without attaching, and then added as a child. It takes the bottom slot, so the bottom text
     * is hidden. Its width is 64 dp without the image and 48 dp with it. The width is rewritten
     * only when the image's visibility has to change, so repeated calls with the same hasImage
     * skip the layout update.
     */
    @SuppressLint("CI_DefaultLocale")
    @Override
    public void showTreasureTips(String content, boolean hasImage) {
        if (treasureView == null) {
            treasureView = LayoutInflater.from(getContext()).inflate(R.layout.view_red_envelope, this, false);
            treasureTextView = (TextView) treasureView.findViewById(R.id.treature_text);
            treasureImageView = (ImageView) treasureView.findViewById(R.id.treature_image);
            addView(treasureView);
        }
        ViewUtils.setVisibility(treasureView, View.VISIBLE);
        hideBottomText();
        if (!hasImage && treasureImageView.getVisibility() != View.GONE) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) treasureView
                    .getLayoutParams();
            params.width = (int) ViewUtils.dipToPx(getContext(), 64);
            treasureView.setLayoutParams(params);
            ViewUtils.setVisibility(treasureImageView, View.GONE);
        } else if (hasImage && treasureImageView.getVisibility() != View.VISIBLE) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) treasureView
                    .getLayoutParams();
            params.width = (int) ViewUtils.dipToPx(getContext(), 48);
            treasureView.setLayoutParams(params);
            ViewUtils.setVisibility(treasureImageView, View.VISIBLE);
        }
        treasureTextView.setText(content);

    }

    /**
     * Turns off child clipping here and on the direct parent, because the tip, the bottom view and
     * the Lottie sub-views are placed or scaled partly outside the pendant's bounds. Nothing in
     * this class turns clipping back on.
     */
    private void disableClipping() {
        setClipChildren(false);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).setClipChildren(false);
        }
    }

    /**
     * Called from onAttachedToWindow and onDetachedFromWindow. The detach call is the last one,
     * because the listener is dropped right after it.
     */
    public interface WindowAttachListener {

        void onAttach(FloatPendantView view);

        void onDetach(FloatPendantView view);
    }

    /**
     * Plays the open sequence in one container: a Lottie, a pulse and shrink of the shared
     * progress ring, and a delayed pop-in and pop-out of a text label. Timeline from playOpen: the
     * ring grows to 1.06 over 100 ms, shrinks to 0 by 300 ms and is hidden. The label appears at
     * 1000 ms, reaches 1.3 at 1200 ms and settles at 1 at 1300 ms. It then waits 1300 ms and has
     * shrunk away by 2800 ms.
     */
    public class OpenView extends PendantSubView {
        private final TextView textView;

        private final View container;
        private LottieAnimationView lottieView;
        private Animator.AnimatorListener listener;
        /**
         * Holds the current ring animation stage; it is reassigned when the pulse ends.
         * View.animate returns the same animator for a given view, so cancelling through this
         * field stops the ring's running animation whatever stage it is in.
         */
        private ViewPropertyAnimator fadeAnim;
        private ViewPropertyAnimator scaleAnim;
        /**
         * Posted on container, so that cancelAnimations can remove them through the same view.
         */
        private Runnable scaleInTask = new Runnable() {
            @Override
            public void run() {
                startScaleIn();
            }
        };
        private Runnable scaleOutTask = new Runnable() {
            @Override
            public void run() {
                scaleOut();
            }
        };

        public OpenView(View view) {
            container = view;
            textView = (TextView) view.findViewById(R.id.text);
            lottieView = (LottieAnimationView) view
                    .findViewById(R.id.open_lottie_view);
            lottieView.setScale(0.2361111f);
            // The caller's listener is read when each callback fires, so it is whatever the last
            // playOpen stored. On end, the loading layer is shown again before the caller is told.
            lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationStart(animator);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    ViewUtils.setVisibility(loadingLayer, View.VISIBLE);
                    if (listener != null) {
                        listener.onAnimationEnd(animator);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationCancel(animator);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animator);
                    }
                }
            });
        }

        /**
         * Releases the shared slot and rewinds the Lottie to its first frame, but only if it was
         * running. It then cancels the ring and label animations and their pending tasks and hides
         * the Lottie; the container itself stays visible.
         */
        public void hide() {
            super.hide();
            if (lottieView.isAnimating()) {
                lottieView.pauseAnimation();
                lottieView.setProgress(0f);
            }
            cancelAnimations();
            ViewUtils.setVisibility(lottieView, View.GONE);
        }

        /**
         * show() comes first, so any other active sub-view is hidden and this one owns the slot.
         * If this sub-view is already current, show() first runs its own hide, which removes the
         * pending label tasks and cancels the animators. Any Lottie or property animation still
         * running is stopped before the restart.
         */
        public void playOpen(String text, float textSize, Animator.AnimatorListener listener) {
            super.show();
            disableClipping();
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
                lottieView.setProgress(0f);
            }
            if (scaleAnim != null) {
                try {
                    scaleAnim.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fadeAnim != null) {
                try {
                    fadeAnim.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ViewUtils.setVisibility(lottieView, View.VISIBLE);
            ViewUtils.setVisibility(container, View.VISIBLE);
            this.listener = listener;
            lottieView.playAnimation();
            this.textView.setText(text);
            textView.setTextSize(textSize);
            // The ring's scale is set back to 1 in the shrink's end and cancel callbacks, so the
            // next setProgress shows it at full size.
            fadeAnim = progressView.animate().scaleX(1.06f)
                    .scaleY(1.06f)
                    .setDuration(100)
                    .setInterpolator(new TipInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            progressView.setScaleX(1.0f);
                            progressView.setScaleY(1.0f);
                            ViewUtils.setVisibility(progressView, View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            progressView.setScaleX(1.06f);
                            progressView.setScaleY(1.06f);
                            ViewUtils.setVisibility(progressView, View.VISIBLE);
                            // Reassigned so that cancelAnimations and the next playOpen reach the
                            // shrink stage rather than the finished pulse.
                            fadeAnim = progressView.animate();
                            fadeAnim.scaleX(0).scaleY(0).setInterpolator(new TipInterpolator())
                                    .setDuration(200).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    progressView.setScaleX(1.0f);
                                    progressView.setScaleY(1.0f);
                                    ViewUtils.setVisibility(progressView, View.GONE);
                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                    progressView.setScaleX(1.0f);
                                    progressView.setScaleY(1.0f);
                                    ViewUtils.setVisibility(progressView, View.GONE);

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
            // The label pop-in is posted 1000 ms ahead, before the ring animation starts.
            container.postDelayed(scaleInTask, 1000);
            fadeAnim.start();
        }

        /**
         * Shrinks the label to 0 over 200 ms and hides it. On both end and cancel its scale goes
         * back to 1, so the next pop-in starts from a known state.
         */
        public void scaleOut() {
            scaleAnim = textView.animate();
            scaleAnim.scaleX(0).scaleY(0)
                    .setDuration(200).setInterpolator(new ExitInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            textView.setScaleX(1);
                            textView.setScaleY(1);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            textView.setScaleX(1);
                            textView.setScaleY(1);
                            ViewUtils.setVisibility(textView, View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            textView.setScaleX(1);
                            textView.setScaleY(1);
                            ViewUtils.setVisibility(textView, View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
        }

        /**
         * Pops the label from 0 to an overshoot of 1.3 in 200 ms, then back to 1 in 100 ms. The
         * end callback of that second step posts the scale-out 1300 ms later.
         */
        private void startScaleIn() {
            textView.setScaleX(0);
            textView.setScaleY(0);
            ViewUtils.setVisibility(textView, View.VISIBLE);
            scaleAnim = textView.animate();
            scaleAnim.scaleX(1.3f).scaleY(1.3f)
                    .setDuration(200).setInterpolator(new TipInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            scaleAnim = textView.animate();
                            scaleAnim.scaleX(1).scaleY(1)
                                    .setDuration(100).setInterpolator(new TipInterpolator())
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            textView.setScaleX(1.0f);
                                            textView.setScaleY(1.0f);
                                            container.postDelayed(scaleOutTask, 1300);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {
                                            textView.setScaleX(1.0f);
                                            textView.setScaleY(1.0f);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    }).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
            scaleAnim.start();
        }

        /**
         * Removes the posted label tasks before cancelling the animators, then hides the label
         * whatever state it was in.
         */
        public void cancelAnimations() {
            container.removeCallbacks(scaleOutTask);
            container.removeCallbacks(scaleInTask);
            if (fadeAnim != null) {
                try {
                    fadeAnim.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (scaleAnim != null) {
                try {
                    scaleAnim.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ViewUtils.setVisibility(textView, View.GONE);
        }

        /**
         * The pendant's setProgress uses this to decide whether it may interrupt.
         */
        public boolean isPlaying() {
            return lottieView.isAnimating();
        }
    }

    /**
     * Shared easing for the tip's grow and exit, the ring's pulse and shrink, and the label's
     * pop-in steps. It is static, so it has no tie to a pendant instance.
     */
    public static class TipInterpolator extends BezierInterpolatorBase {
        public TipInterpolator() {
            controlPoint1.x = 0.75f;
            controlPoint1.y = 0f;
            controlPoint2.x = 0.65f;
            controlPoint2.y = 1f;
        }
    }

    /**
     * Used only for the label scale-outs; its control points are the same as TipInterpolator's.
     */
    public class ExitInterpolator extends BezierInterpolatorBase {
        public ExitInterpolator() {
            controlPoint1.x = 0.75f;
            controlPoint1.y = 0f;
            controlPoint2.x = 0.65f;
            controlPoint2.y = 1f;
        }
    }

    /**
     * Plays the tip's exit and then hides the tip. The pivot is set by the show animation's end
     * callback before the delayed post. So a hideTips call made before any tip finished growing
     * uses the pivot of an earlier tip, or (0, 0) on the first.
     */
    private class TipHideRunnable implements Runnable {
        private float pivotX;
        private float pivotY;


        public void setPivot(float pivotX, float pivotY) {
            this.pivotX = pivotX;
            this.pivotY = pivotY;
        }

        @Override
        public void run() {
            // 弹性动画
            //  1 -  1.08  150ms      COTROL_POINT(0.75, 0), (0.65, 1)
            //1.08  -   0  300ms   COTROL_POINT(0.75, 0), (0.65, 1)
            if (tipView != null && tipView.getVisibility() == View.VISIBLE) {
                ScaleAnimation scaleIn =
                        new ScaleAnimation(1, 1.08f, 1, 1.08f, pivotX, pivotY);
                scaleIn.setDuration(150);
                scaleIn.setFillAfter(true);
                scaleIn.setInterpolator(new TipInterpolator());

                ScaleAnimation scaleOut = new ScaleAnimation(1.08f, 0, 1.08f, 0, pivotX, pivotY);
                scaleOut.setDuration(300);
                scaleOut.setFillAfter(true);
                scaleOut.setStartOffset(150);
                scaleOut.setInterpolator(new TipInterpolator());

                AnimationSet set = new AnimationSet(false);
                set.addAnimation(scaleIn);
                set.addAnimation(scaleOut);
                set.setFillAfter(true);
                set.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        ViewUtils.setVisibility(tipView, View.VISIBLE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The view's scale properties are set back to 1 and the tip is hidden. The
                        // view stays a child of the pendant until the next showTips removes it.
                        tipView.setScaleX(1);
                        tipView.setScaleY(1);
                        ViewUtils.setVisibility(tipView, View.GONE);
                        tipShowing = false;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });

                tipView.startAnimation(set);

            }
        }
    }

    /**
     * Base for the four sub-views; through the pendant's currentAnim field it keeps at most one of
     * them active. show hides the previous holder through its overridden hide. For example,
     * starting the open egg pauses and rewinds the open Lottie and cancels its label tasks.
     */
    public class PendantSubView {
        public void show() {
            if (currentAnim != null) {
                currentAnim.hide();
            }
            currentAnim = this;
        }

        /**
         * Clears the slot only when this view holds it, so hiding an inactive sub-view leaves the
         * active one in place.
         */
        public void hide() {
            if (currentAnim == this) {
                currentAnim = null;
            }
        }
    }

    /**
     * Drives one Lottie in two modes. In loading mode its frame follows setProgress; after
     * playOpenAnimation it loops the open asset. Its hide only releases the shared slot; the
     * pendant's setProgress is what hides the layout.
     */
    public class AdAwardView extends PendantSubView {
        private View layout;
        private LottieAnimationView awardAnim;
        /**
         * Starts true, so setProgress reloads the loading asset only after playOpenAnimation has
         * switched to the open one.
         */
        private boolean loadingMode = true;

        public AdAwardView(View layout) {
            this.layout = layout;
            awardAnim = (LottieAnimationView) layout
                    .findViewById(R.id.ad_award_view);
        }

        /**
         * Loops with Integer.MAX_VALUE repeats. setProgress does not call this, so loading mode
         * scrubs the Lottie without taking the shared slot.
         */
        public void show() {
            super.show();
            if (awardAnim != null) {
                awardAnim.setRepeatCount(Integer.MAX_VALUE);
                awardAnim.playAnimation();
            }
        }

        public void hide() {
            super.hide();
        }

        /**
         * Coming from open mode, the loading asset is loaded again before the frame is set. It
         * then hides the open and egg sub-views, the ring and every state layer, shows the award
         * layout, and moves the Lottie to the given progress instead of playing it.
         */
        public void setProgress(float progress) {
            if (awardAnim == null) {
                return;
            }
            if (!loadingMode) {
                loadingMode = true;
                awardAnim.setAnimation("home_feed_coin_loading_lottie.json");
            }

            if (loadingMode) {
                openLayout.hide();
                ViewUtils.setVisibility(progressView, View.GONE);
                ViewUtils.setVisibility(layout, View.VISIBLE);
                ViewUtils.setVisibility(notReadyLayer, View.GONE);
                ViewUtils.setVisibility(notActivatedLayer, View.GONE);
                ViewUtils.setVisibility(doneLayer, View.GONE);
                ViewUtils.setVisibility(loadingLayer, View.GONE);
                loadingEggLayout.hide();
                openEggLayout.hide();
                awardAnim.setProgress(progress);
            }

        }

        /**
         * Hides the same views as setProgress and loads the open asset. It then calls show, which
         * makes this the current sub-view and starts the looping playback. A later setProgress
         * switches back to the loading asset.
         */
        public void playOpenAnimation() {
            loadingMode = false;
            openLayout.hide();
            ViewUtils.setVisibility(progressView, View.GONE);
            ViewUtils.setVisibility(layout, View.VISIBLE);
            ViewUtils.setVisibility(notReadyLayer, View.GONE);
            ViewUtils.setVisibility(notActivatedLayer, View.GONE);
            ViewUtils.setVisibility(doneLayer, View.GONE);
            ViewUtils.setVisibility(loadingLayer, View.GONE);
            loadingEggLayout.hide();
            openEggLayout.hide();
            awardAnim.setAnimation("home_feed_coin_open_lottie.json");
            show();
        }

    }

    /**
     * Plays the loading egg Lottie in its own container and forwards its events to the listener
     * passed to play. Hiding it sets loadingVisible again, so progress updates show the loading
     * layer once the egg is gone.
     */
    public class LoadingEggView extends PendantSubView {
        private final View container;
        private LottieAnimationView lottieView;
        private Animator.AnimatorListener listener;

        public LoadingEggView(View view) {
            container = view;
            lottieView = (LottieAnimationView) view
                    .findViewById(R.id.loading_egg_lottie_view);
            lottieView.setScale(0.2361111f);
            lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationStart(animator);
                    }
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationEnd(animator);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationCancel(animator);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animator);
                    }
                }
            });
        }

        /**
         * Only the Lottie is hidden; the container keeps its visibility.
         */
        public void hide() {
            super.hide();
            loadingVisible = true;
            if (lottieView.isAnimating()) {
                lottieView.pauseAnimation();
                lottieView.setProgress(0f);
            }
            ViewUtils.setVisibility(lottieView, View.GONE);
        }

        /**
         * show() comes first to take the shared slot. A Lottie that is still running is cancelled
         * and rewound, so playback restarts from the first frame.
         */
        public void play(Animator.AnimatorListener listener) {
            super.show();
            disableClipping();
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
                lottieView.setProgress(0f);
            }
            ViewUtils.setVisibility(lottieView, View.VISIBLE);
            ViewUtils.setVisibility(container, View.VISIBLE);
            this.listener = listener;
            lottieView.playAnimation();
        }

    }

    /**
     * Runs the same open sequence as OpenView, with the egg Lottie and the egg label. It differs
     * in two ways: it hides its Lottie once the animation ends instead of showing the loading
     * layer, and it sets loadingVisible back to true when hidden.
     */
    public class OpenEggView extends PendantSubView {
        private final View container;
        private LottieAnimationView lottieView;
        private Animator.AnimatorListener listener;
        private ViewPropertyAnimator fadeAnim;
        private ViewPropertyAnimator scaleAnim;
        private final TextView textView;

        private Runnable scaleInTask = new Runnable() {
            @Override
            public void run() {
                startScaleIn();
            }
        };

        private Runnable scaleOutTask = new Runnable() {
            @Override
            public void run() {
                scaleOut();
            }
        };

        public OpenEggView(View view) {
            container = view;
            textView = (TextView) view.findViewById(R.id.egg_text);
            lottieView = (LottieAnimationView) view
                    .findViewById(R.id.open_egg_lottie_view);
            lottieView.setScale(0.2361111f);
            lottieView.addAnimatorListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationStart(animator);
                    }
                }

                // The caller's listener runs first and the Lottie is hidden afterwards, so a
                // listener that checks its visibility still sees it visible.
                @Override
                public void onAnimationEnd(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationEnd(animator);
                    }
                    ViewUtils.setVisibility(lottieView, View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationCancel(animator);
                    }
                }

                @Override
                public void onAnimationRepeat(Animator animator) {
                    if (listener != null) {
                        listener.onAnimationRepeat(animator);
                    }
                }
            });
        }

        /**
         * Besides the same teardown as the open view, it sets loadingVisible back so that
         * setProgress shows the loading layer again.
         */
        public void hide() {
            super.hide();
            loadingVisible = true;
            if (lottieView.isAnimating()) {
                lottieView.pauseAnimation();
                lottieView.setProgress(0);
            }
            cancelAnimations();
            ViewUtils.setVisibility(lottieView, View.GONE);
        }

        public void playOpen(String text, float textSize, Animator.AnimatorListener listener) {
            super.show();
            disableClipping();
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
                lottieView.setProgress(0f);
            }

            if (scaleAnim != null) {
                try {
                    scaleAnim.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (fadeAnim != null) {
                try {
                    fadeAnim.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ViewUtils.setVisibility(lottieView, View.VISIBLE);
            ViewUtils.setVisibility(container, View.VISIBLE);
            this.listener = listener;
            lottieView.playAnimation();
            this.textView.setText(text);
            textView.setTextSize(textSize);
            // Animates the same progress ring as the open view. The two cannot animate it at the
            // same moment through this path, because starting one hides the other through the
            // shared slot.
            fadeAnim = progressView.animate().scaleX(1.06f)
                    .scaleY(1.06f)
                    .setDuration(100)
                    .setInterpolator(new TipInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            progressView.setScaleX(1.0f);
                            progressView.setScaleY(1.0f);
                            ViewUtils.setVisibility(progressView, View.VISIBLE);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            progressView.setScaleX(1.06f);
                            progressView.setScaleY(1.06f);
                            ViewUtils.setVisibility(progressView, View.VISIBLE);
                            fadeAnim = progressView.animate();
                            fadeAnim.scaleX(0).scaleY(0)
                                    .setInterpolator(new TipInterpolator())
                                    .setDuration(200).setListener(new Animator.AnimatorListener() {
                                @Override
                                public void onAnimationStart(Animator animator) {

                                }

                                @Override
                                public void onAnimationEnd(Animator animator) {
                                    progressView.setScaleX(1.0f);
                                    progressView.setScaleY(1.0f);
                                    ViewUtils.setVisibility(progressView, View.GONE);

                                }

                                @Override
                                public void onAnimationCancel(Animator animator) {
                                    progressView.setScaleX(1.0f);
                                    progressView.setScaleY(1.0f);
                                    ViewUtils.setVisibility(progressView, View.GONE);

                                }

                                @Override
                                public void onAnimationRepeat(Animator animator) {

                                }
                            }).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
            // The egg label's pop-in is scheduled on this container, which is also where
            // cancelAnimations removes it from.
            container.postDelayed(scaleInTask, 1000);
            fadeAnim.start();
        }

        public void scaleOut() {
            scaleAnim = textView.animate();
            scaleAnim.scaleX(0).scaleY(0)
                    .setDuration(200)
                    .setInterpolator(new ExitInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {
                            textView.setScaleX(1);
                            textView.setScaleY(1);
                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            textView.setScaleX(1);
                            textView.setScaleY(1);
                            ViewUtils.setVisibility(textView, View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {
                            textView.setScaleX(1);
                            textView.setScaleY(1);
                            ViewUtils.setVisibility(textView, View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    }).start();
        }

        /**
         * The same 0 to 1.3 to 1 pop-in as the open view's label; the scale-out is posted 1300 ms
         * after the label settles.
         */
        private void startScaleIn() {
            textView.setScaleX(0);
            textView.setScaleY(0);
            ViewUtils.setVisibility(textView, View.VISIBLE);
            scaleAnim = textView.animate();
            scaleAnim.scaleX(1.3f)
                    .scaleY(1.3f)
                    .setDuration(200)
                    .setInterpolator(new TipInterpolator())
                    .setListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            scaleAnim = textView.animate();
                            scaleAnim.scaleX(1)
                                    .scaleY(1)
                                    .setDuration(100)
                                    .setInterpolator(new TipInterpolator())
                                    .setListener(new Animator.AnimatorListener() {
                                        @Override
                                        public void onAnimationStart(Animator animator) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animator animator) {
                                            textView.setScaleX(1.0f);
                                            textView.setScaleY(1.0f);
                                            container.postDelayed(scaleOutTask, 1300);
                                        }

                                        @Override
                                        public void onAnimationCancel(Animator animator) {

                                            textView.setScaleX(1.0f);
                                            textView.setScaleY(1.0f);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animator animator) {

                                        }
                                    }).start();
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
            scaleAnim.start();
        }

        public void cancelAnimations() {
            container.removeCallbacks(scaleOutTask);
            container.removeCallbacks(scaleInTask);
            if (fadeAnim != null) {
                try {
                    fadeAnim.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (scaleAnim != null) {
                try {
                    scaleAnim.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            ViewUtils.setVisibility(textView, View.GONE);
        }

        /**
         * Checked by isPlayingOpenEggAnimation; it covers only the egg Lottie, not the ring or
         * label animations.
         */
        public boolean isPlaying() {
            return lottieView.isAnimating();
        }

    }
}
