package com.bytedance.ug.sdk.luckycat.impl.browser.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.web.page.lucky.sdk.impl.container.hook.ErrorPage;

/**
 * The browser page's error view: a message with the error code and a retry button, over the whole
 * page; hidden until a load fails.
 */
public class ErrorView extends LinearLayout implements ErrorPage {
    protected final TextView message;
    protected final Button retryButton;
    private Runnable retry;

    public ErrorView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.WHITE);
        setClickable(true);
        message = new TextView(context);
        message.setTextColor(Color.parseColor("#FF222222"));
        message.setGravity(Gravity.CENTER);
        addView(message);
        retryButton = new Button(context);
        retryButton.setText("重新加载");
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Runnable action = retry;
                hide();
                if (action != null) {
                    action.run();
                }
            }
        });
        addView(retryButton);
        setVisibility(GONE);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void show(int errorCode, Runnable retry) {
        this.retry = retry;
        message.setText("网络错误，请稍后重试（" + errorCode + "）");
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        retry = null;
        setVisibility(GONE);
    }

    @Override
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    @Override
    public boolean canClose() {
        return false;
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
