/*
 * Shows a dialog that asks the user whether to use the Dy quick authorization, with a description
 * text and two buttons. show() builds the fragment, puts the description in its arguments, sets
 * the callback on the instance and hands the fragment to DialogBuilder. The layout is inflated by
 * orientation and rebuilt on each screen change. Each button reports a click event, closes the
 * dialog and then tells the callback which choice was made.
 */
package com.ss.union.game.sdk.core.base.third.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.third.callback.DyAuthSelectCallback;
import com.ss.union.game.sdk.core.base.third.report.DyRealNameReport;

import app.dialog.DialogBuilder;
import app.util.ResourceUtils;

public class DyQuickAuthSelectFragment extends BaseFragment {

    /**
     * Bundle key under which show() stores the description and initArgument reads it back.
     */
    private static final String descriptionKey = "KEY_DESCRIPTION";
    private Button noUseButton;
    private Button useButton;
    private TextView descriptionView;
    /**
     * Set directly on the instance rather than through the arguments bundle; it may be null, so
     * every use checks it first.
     */
    private DyAuthSelectCallback callback;

    private String description;

    public static void show(String description, DyAuthSelectCallback callback) {
        DyQuickAuthSelectFragment fragment = new DyQuickAuthSelectFragment();
        Bundle bundle = new Bundle();
        bundle.putString(descriptionKey, description);
        fragment.setArguments(bundle);
        fragment.setDyAuthSelectCallback(callback);
        new DialogBuilder(fragment).show();
    }

    private View getLandscapeView() {
        return LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId("lg_fragment_dy_select_landscape"), null);
    }

    private View getPortraitView() {
        return LayoutInflater.from(getContext()).inflate(ResourceUtils.getLayoutId("lg_fragment_dy_select_portrait"), null);
    }

    @Override
    public String getLayoutId() {
        // No layout name is given here; getContentView picks the landscape or portrait layout
        // instead.
        return "";
    }

    @Override
    public View getContentView() {
        return isLandscape() ? getLandscapeView() : getPortraitView();
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        // A null bundle is accepted: description stays null and the method still returns true.
        if (bundle != null) {
            description = bundle.getString(descriptionKey);
        }
        return true;
    }

    @Override
    public void initData() {
        // When the description is null or empty, the text already in the inflated layout is left
        // as is.
        if (!TextUtils.isEmpty(description)) {
            descriptionView.setText(description);
        }
    }

    @Override
    public void initListener() {
        noUseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DyRealNameReport.douYinRealNameAuthWindowDenyClick();
                // back() is called before the callback is notified; the other button keeps the
                // same order.
                back();
                if (callback != null) {
                    callback.noUseDyAuth();
                }
            }
        });

        useButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DyRealNameReport.douYinRealNameAuthWindowAgreeClick();
                back();
                if (callback != null) {
                    callback.useDyAuth();
                }
            }
        });
    }

    @Override
    public void initView() {
        // These fields stay null until this runs, and initData and initListener dereference them.
        noUseButton = (Button) findViewById("lg_quick_auth_select_btn_no_use");
        useButton = (Button) findViewById("lg_quick_auth_select_btn_use");
        descriptionView = (TextView) findViewById("lg_quick_auth_select_description");
    }

    @Override
    public void loadData() {
    }

    @Override
    public void screenChange2Landscape() {
        super.screenChange2Landscape();
        // The old views are discarded, so init() runs again to bind the fields and listeners to
        // the newly inflated layout.
        containerView.removeAllViews();
        containerView.addView(getLandscapeView());
        init();
    }

    @Override
    public void screenChange2Portrait() {
        super.screenChange2Portrait();
        containerView.removeAllViews();
        containerView.addView(getPortraitView());
        init();
    }

    public void setDyAuthSelectCallback(DyAuthSelectCallback callback) {
        this.callback = callback;
    }
}
