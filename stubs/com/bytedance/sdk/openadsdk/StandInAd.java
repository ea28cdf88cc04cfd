/*
 * Part of the stand-in for the ad SDK (com.bytedance.sdk.openadsdk, can't be had): what its
 * stand-in ads share: the slot they were loaded for, whether they were shown or released, their
 * mediation side, and the plain view they show in place of a creative (a coloured panel with a
 * label, and a close button where the ad type has one). Callbacks run on the main thread.
 */
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

public abstract class StandInAd {
    static final String SDK_NAME = "standin";
    /** How long a loaded ad stays usable: one hour. */
    static final long EXPIRES_AFTER_MS = 60L * 60L * 1000L;

    static final Handler MAIN = new Handler(Looper.getMainLooper());

    final AdSlot slot;
    final String ritType;
    final boolean express;
    final long loadedAt = System.currentTimeMillis();
    boolean shown;
    boolean destroyed;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();
    private final MediationAdManager mediationManager = new MediationAdManager(this);

    StandInAd(AdSlot slot, String ritType, boolean express) {
        this.slot = slot;
        this.ritType = ritType;
        this.express = express;
    }

    MediationAdEcpmInfo ecpmInfo() {
        return new MediationAdEcpmInfo(SDK_NAME, SDK_NAME, TTAdSdk.priceOf(ritType), slot.getCodeId(), ritType);
    }

    public MediationAdManager getMediationManager() {
        return mediationManager;
    }

    /**
     * What the ad server sent along with the ad: once a reward video has shown, its reward_ext token,
     * naming the slot and the show (its moment), which the reward host checks when the reward is claimed.
     */
    public Map<String, Object> getMediaExtraInfo() {
        if (shown && "reward".equals(ritType)) {
            mediaExtraInfo.putIfAbsent("reward_ext", slot.getCodeId() + ":" + System.currentTimeMillis());
        }
        return mediaExtraInfo;
    }

    void destroy() {
        destroyed = true;
    }

    /** Whether the ad can still be shown: not yet shown, not released, not expired. */
    boolean isShowable() {
        return !shown && !destroyed && System.currentTimeMillis() < loadedAt + EXPIRES_AFTER_MS;
    }

    /** The placeholder panel: a coloured background with a centred label; a tap runs onClick. */
    static FrameLayout panel(Context context, String text, int background, View.OnClickListener onClick) {
        FrameLayout frame = new FrameLayout(context);
        frame.setBackgroundColor(background);
        TextView label = new TextView(context);
        label.setText(text);
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        frame.addView(label, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        frame.setClickable(true);
        frame.setOnClickListener(onClick);
        return frame;
    }

    /** Adds the button in the top right corner of the panel that closes (or skips) the ad. */
    static void addCloseButton(FrameLayout frame, String text, View.OnClickListener onClose) {
        TextView close = new TextView(frame.getContext());
        close.setText(text);
        close.setTextColor(Color.BLACK);
        close.setBackgroundColor(Color.rgb(0xE0, 0xE0, 0xE0));
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(onClose);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP | Gravity.END;
        frame.addView(close, lp);
    }

    /** Lays the panel over the activity's content; false when there is no activity to show in. */
    static boolean showOver(Activity activity, View panel) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        content.addView(panel, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    static void remove(View panel) {
        if (panel != null && panel.getParent() instanceof ViewGroup) {
            ((ViewGroup) panel.getParent()).removeView(panel);
        }
    }

    /** Runs onShown once, the first time the view is attached to a window. */
    static void onFirstAttach(View view, final Runnable onShown) {
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                onShown.run();
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }
}
