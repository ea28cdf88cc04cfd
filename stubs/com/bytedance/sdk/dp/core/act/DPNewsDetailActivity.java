/*
 * Stand-in for the content SDK's news detail page (com.bytedance.sdk.dp.core.act.DPNewsDetailActivity),
 * which can't be had: a plain page for one article showing its title, source and date; it tells
 * the host's news listener when the page is entered and left.
 */
package com.bytedance.sdk.dp.core.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.IDPNewsListener;

import java.util.HashMap;
import java.util.Map;

import app.common.AppContext;
import news.detail.related.NewsDetailContext;

public class DPNewsDetailActivity extends Activity {
    /** The article of the page being opened; one detail page is open at a time. */
    private static NewsDetailContext sContext;

    /** Opens the detail page of the context's article; an invalid context opens nothing. */
    public static void start(NewsDetailContext context) {
        Context app = AppContext.INSTANCE.getContext();
        if (context == null || !context.isValid() || app == null) {
            return;
        }
        sContext = context;
        Intent intent = new Intent(app, DPNewsDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        app.startActivity(intent);
    }

    private Map<String, Object> event() {
        Map<String, Object> map = new HashMap<>();
        map.put("group_id", sContext.getGroupId());
        map.put("title", sContext.getShareTitle());
        map.put("scene", sContext.getScene());
        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(this);
        title.setTextColor(Color.BLACK);
        title.setTextSize(20);
        root.addView(title);
        TextView source = new TextView(this);
        source.setTextColor(Color.DKGRAY);
        root.addView(source);
        if (sContext != null) {
            title.setText(sContext.getShareTitle());
            source.setText(sContext.getSourceAndDate());
        }
        setContentView(root);
        IDPNewsListener listener = sContext == null ? null : sContext.getListener();
        if (listener != null) {
            listener.onDPNewsDetailEnter(event());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        IDPNewsListener listener = sContext == null ? null : sContext.getListener();
        if (isFinishing() && listener != null) {
            listener.onDPNewsDetailExit(event());
        }
    }
}
