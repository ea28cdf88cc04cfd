/*
 * Debug dialog page that lists the SDK and companion library version strings in a scrollable text
 * view with a close button. show() wraps a new instance in a DialogBuilder, and the BaseFragment
 * hooks then find views by string id, fill the text and attach the close handler.
 */
package com.ss.union.game.sdk.core.base.debug.sdkVersion;

import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.core.base.constant.SDKVersion;

import app.dialog.DialogBuilder;

public class SdkVersionFragment extends BaseFragment{
    /**
     * Set in initView; initData and initListener dereference these views, so they rely on initView
     * having run first.
     */
    public View closeButton;
    public TextView contentView;

    public static void show() {
        DialogBuilder dialogBuilder = new DialogBuilder(new SdkVersionFragment());
        dialogBuilder.show();
    }

    public static void goBack(SdkVersionFragment fragment) {
        // Closes the page through BaseFragment.back(); the close button routes here.
        fragment.back();
    }

    @Override
    public void initData() {
        StringBuilder builder = new StringBuilder();
        // One line per component, each ending in a newline.
        builder.append("LightGameSDK：").append(SDKVersion.LG_SDK_VERSION_NAME).append("\n");
        builder.append("穿山甲M：").append(SDKVersion.SDK_VERSION_AD_MEDIATION).append("\n");
        builder.append("穿山甲：").append(SDKVersion.SDK_VERSION_AD_PANGOLIN).append("\n");
        builder.append("深度转化：").append(SDKVersion.SDK_VERSION_APPLOG).append("\n");
        contentView.setText(builder.toString());
    }

    @Override
    public void initListener() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBack(SdkVersionFragment.this);
            }
        });
    }

    @Override
    public void initView() {
        closeButton = findViewById("id_lg_fragment_sdk_version_close");
        contentView = (TextView) findViewById("id_lg_fragment_sdk_version_content");
        // Lets the text scroll when the version list is taller than the view.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override
    public void loadData() {

    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_sdk_version";
    }

    @Override
    public boolean initArgument(Bundle arguments) {
        return true;
    }
}
