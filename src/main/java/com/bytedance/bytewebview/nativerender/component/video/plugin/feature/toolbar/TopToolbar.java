/*
 * Builds the top bar shown over the video: inflate finds the back, share and more buttons plus the
 * time and battery views, and routes button clicks to a ToolbarCallback. While the battery view is
 * attached to a window, a BatteryReceiver registered on the application context tracks the level
 * and redraws the battery icon. Each time the bar is made visible, the icon and the HH:mm clock
 * are refreshed. setControlsVisible shows or hides all five child views together.
 */
package com.bytedance.bytewebview.nativerender.component.video.plugin.feature.toolbar;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bytedance.webx.R;

import webx.render.engine.core.component.video.debug.DebugLog;
import app.video.toolbar.ToolbarLayout;
import webx.render.engine.core.component.video.util.ActivityUtils;
import app.device.util.ViewUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TopToolbar extends ToolbarLayout implements View.OnClickListener {


    public ImageView backButton;
    public TextView timeView;
    public ImageView shareButton;
    public ImageView moreButton;
    public ImageView batteryLevelView;

    /**
     * Thresholds in percent, 100, 80, 60, 40 and 10, used by updateBatteryIcon to pick the icon.
     */
    public final int fullLevel = 100;
    public final int highLevel = fullLevel - 20;
    public final int midLevel = fullLevel - 40;
    public final int lowLevel = fullLevel - 60;
    public final int criticalLevel = 10;

    public boolean controlsVisible = false;
    /**
     * Starts at full until the first battery broadcast arrives.
     */
    public int batteryLevel = 100;

    public ToolbarCallback callback;
    public BatteryReceiver batteryReceiver;

    public interface ToolbarCallback {
        void onBack();

        void onMore();

        void onShare();
    }

    @Override
    public int getLayoutId() {
        return R.layout.native_m_plugin_top_toolbar;
    }

    @Override
    public void inflate(Context context, ViewGroup parent) {
        super.inflate(context, parent);
        // If the base inflate produced no rootView, no child is looked up and no listener is set.
        if (rootView == null) {
            return;
        }
        backButton = rootView.findViewById(R.id.microapp_m_video_fullscreen_back);
        TextView tvTitle = rootView.findViewById(R.id.microapp_m_video_top_title);
        shareButton = rootView.findViewById(R.id.microapp_m_video_fullscreen_right_share);
        moreButton = rootView.findViewById(R.id.microapp_m_video_fullscreen_right_more);
        timeView = rootView.findViewById(R.id.microapp_m_video_current_time);
        batteryLevelView = rootView.findViewById(R.id.microapp_m_battery_level);
        // Registration follows window attachment, so the receiver is active only while the battery
        // view is attached; each detach unregisters it.
        batteryLevelView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                registerBatteryReceiver(v.getContext());
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                unregisterBatteryReceiver(v.getContext());
            }
        });

        ViewUtils.setupClickableView(backButton);
        ViewUtils.setupClickableView(shareButton);
        ViewUtils.setupClickableView(moreButton);
        shareButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

    }

    @Override
    public void setVisible(boolean visible) {
        super.setVisible(visible);
        if (visible) {
            updateBatteryIcon();
            updateTime();
        }
    }


    private void registerBatteryReceiver(Context context) {
        // The null check keeps repeated attaches from registering a second receiver;
        // ACTION_BATTERY_CHANGED is sticky, so the current level arrives right after registration.
        if (batteryReceiver == null) {
            batteryReceiver = new BatteryReceiver();
            IntentFilter deviceStatusFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
            // Registering and unregistering both go through the application context, so the two
            // calls pair up whichever view context is passed in.
            context.getApplicationContext().registerReceiver(batteryReceiver, deviceStatusFilter);
        }
    }


    public void unregisterBatteryReceiver(Context context) {
        if (batteryReceiver != null) {
            context.getApplicationContext().unregisterReceiver(batteryReceiver);
            batteryReceiver = null;
        }
    }

    public void setCallback(ToolbarCallback callback) {

        this.callback = callback;
    }


    public void setControlsVisible(boolean visible) {
        this.controlsVisible = visible;

        updateControlsVisibility();
    }

    private void updateTime() {
        // Formats the current time as 24-hour HH:mm in the default locale, such as 09:05; it runs
        // only when the bar becomes visible, so the text does not change while the bar stays
        // shown.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm", Locale.getDefault());
        String date = simpleDateFormat.format(new Date());
        if (timeView != null) {
            timeView.setText(date);
        }
    }

    private void updateControlsVisibility() {

        if (controlsVisible) {
            ViewUtils.setVisibility(timeView, View.VISIBLE);
            ViewUtils.setVisibility(batteryLevelView, View.VISIBLE);


            ViewUtils.setVisibility(backButton, View.VISIBLE);
            ViewUtils.setVisibility(shareButton, View.VISIBLE);
            ViewUtils.setVisibility(moreButton, View.VISIBLE);
        } else {
            ViewUtils.setVisibility(timeView, View.GONE);
            ViewUtils.setVisibility(batteryLevelView, View.GONE);

            ViewUtils.setVisibility(backButton, View.GONE);
            ViewUtils.setVisibility(shareButton, View.GONE);
            ViewUtils.setVisibility(moreButton, View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id; back passes the button's context, cast to Activity,
        // to ActivityUtils.goBack before the callback is notified.
        if (v.getId() == R.id.microapp_m_video_fullscreen_right_more) {
            if (callback != null) {
                callback.onMore();
            }
        } else if (v.getId() == R.id.microapp_m_video_fullscreen_right_share) {
            if (callback != null) {
                callback.onShare();
            }
        } else if (v.getId() == R.id.microapp_m_video_fullscreen_back) {
            ActivityUtils.goBack((Activity) v.getContext());
            if (callback != null) {
                callback.onBack();
            }
        }
    }

    @Override
    public int getContainerId() {
        return R.id.microapp_m_video_top_layout;
    }

    /**
     * 更新电池图标
     */
    private void updateBatteryIcon() {
        if (batteryLevelView == null) {
            return;
        }

        // Buckets: exactly 100 gives the 100 icon, 80 to 99 the 90 icon, 60 to 79 the 70 icon, 40
        // to 59 the 50 icon, 10 to 39 the 30 icon and below 10 the 10 icon. A level of 75 shows
        // the 70 icon, and a value above 100 matches no branch and leaves the icon unchanged.
        if (batteryLevel == fullLevel) {
            batteryLevelView.setImageResource(R.drawable.native_m_battery_level_100);
        } else if (batteryLevel < fullLevel && batteryLevel >= highLevel) {
            batteryLevelView.setImageResource(R.drawable.native_m_battery_level_90);
        } else if (batteryLevel < highLevel && batteryLevel >= midLevel) {
            batteryLevelView.setImageResource(R.drawable.native_m_battery_level_70);
        } else if (batteryLevel < midLevel && batteryLevel >= lowLevel) {
            batteryLevelView.setImageResource(R.drawable.native_m_battery_level_50);
        } else if (batteryLevel < lowLevel && batteryLevel >= criticalLevel) {
            batteryLevelView.setImageResource(R.drawable.native_m_battery_level_30);
        } else if (batteryLevel < criticalLevel) {
            batteryLevelView.setImageResource(R.drawable.native_m_battery_level_10);
        }
    }

    public class BatteryReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Scales the raw level to a percentage with integer math: level 45 of scale 50 gives
            // 45 * 100 / 50 = 90.
            int level = intent.getExtras().getInt("level") * 100 / intent.getExtras().getInt("scale");
            batteryLevel = level;
            updateBatteryIcon();
            DebugLog.getInstance().append("battery: " + level, false);
        }

    }
}
