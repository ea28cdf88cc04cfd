/*
 * Shows a single tip TextView, inflated from a named layout resource near the top of the screen,
 * and restyles it for the current orientation. The constructors all lead to initView, which
 * inflates the layout, finds the text view and applies the landscape or portrait style.
 * onConfigurationChanged reapplies the matching style when orientation changes, and setTips sets
 * the text. Setup errors are swallowed and can leave tipsView null, which setTips tolerates.
 */
package com.ss.union.game.sdk.common.permission.ui;

import android.content.Context;
import android.content.res.Configuration;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.union.game.sdk.common.util.UIUtils;

import app.util.ResourceUtils;
import app.util.ScreenUtils;

public class PermissionRemindLayout extends LinearLayout {

    private TextView tipsView;

    public PermissionRemindLayout(Context context) {
        this(context, null);
    }

    public PermissionRemindLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PermissionRemindLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Full-width tip with a 60dp top margin, 20dp side margins, 14sp text and 16dp by 10dp
     * padding. Fresh params replace any the landscape style set.
     */
    private void applyPortraitStyle() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = UIUtils.dip2Px(60.0F);
        layoutParams.leftMargin = UIUtils.dip2Px(20.0F);
        layoutParams.rightMargin = UIUtils.dip2Px(20.0F);
        int p10 = UIUtils.dip2Px(10);
        int p16 = UIUtils.dip2Px(16);
        tipsView.setTextSize(14);
        tipsView.setPadding(p16, p10, p16, p10);
        tipsView.setLayoutParams(layoutParams);
    }

    /**
     * Wraps its content instead of filling the width and uses the top inset from ScreenUtils as
     * its top margin, with 12sp text and 5dp by 3dp padding.
     */
    private void applyLandscapeStyle() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = ScreenUtils.getTopInset();
        layoutParams.leftMargin = UIUtils.dip2Px(20.0F);
        layoutParams.rightMargin = UIUtils.dip2Px(20.0F);
        int p3 = UIUtils.dip2Px(3);
        int p5 = UIUtils.dip2Px(5);
        tipsView.setTextSize(12);
        tipsView.setPadding(p5, p3, p5, p3);
        tipsView.setLayoutParams(layoutParams);
    }

    private void initView(Context context) {
        try {
            //初始化View
            LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("lg_permission_reminder"), this, true);
            // Centers the tip horizontally, which matters in landscape, where the tip is only as
            // wide as its text.
            setGravity(Gravity.CENTER_HORIZONTAL);
            //绑定控件
            tipsView = (TextView) findViewById(ResourceUtils.getViewId("lg_permission_reminder_tv"));

            // Orientation is read from the context's configuration at construction. Anything other
            // than landscape, including undefined, gets the portrait style.
            if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                applyLandscapeStyle();
            } else {
                applyPortraitStyle();
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // If initView failed, tipsView is null and the style call throws; that exception is
        // swallowed here as well.
        try {
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE){
                //横屏
                applyLandscapeStyle();
            } else {
                //竖屏
                applyPortraitStyle();
            }
        } catch (Exception e) {

        }
    }

    public void setTips(String tips) {
        if (tipsView != null) {
            tipsView.setText(tips);
        }
    }
}
