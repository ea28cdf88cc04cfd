/*
 * Stand-in for the content SDK's draw (full-screen vertical video) player page
 * (com.bytedance.sdk.dp.core.act.DPDrawPlayActivity), which can't be had: a plain page for one
 * content item showing its title and play state; it tells the host's listener when the item plays
 * (page shown) and pauses (page left), and when it is over (page closed).
 */
package com.bytedance.sdk.dp.core.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.IDPAdListener;
import com.bytedance.sdk.dp.IDPListener;

import app.common.AppContext;
import app.entity.FavoriteItem;

import java.util.HashMap;
import java.util.Map;

public class DPDrawPlayActivity extends Activity {
    /** The page's item and listener; one draw page is open at a time. */
    private static FavoriteItem sItem;
    private static IDPListener sListener;
    private static String sScene;

    private TextView state;

    /** Opens the player for a news list or native item. */
    public static void start(FavoriteItem item, String adCodeId, String nativeAdCodeId, String scene,
                             IDPListener listener, IDPAdListener adListener, float reportTopPadding,
                             Map<String, Object> bizExt, boolean disableLuckView) {
        open(item, scene, listener);
    }

    /** Opens the player from a text-chain card. */
    public static void startFromTextChain(FavoriteItem item, String adCodeId, String nativeAdCodeId, String scene,
                                          IDPListener listener, IDPAdListener adListener) {
        open(item, scene, listener);
    }

    /** Opens the player from a banner. */
    public static void startFromBanner(FavoriteItem item, String adCodeId, String nativeAdCodeId, String scene,
                                       IDPListener listener, IDPAdListener adListener) {
        open(item, scene, listener);
    }

    /** Opens the player from an in-app push. */
    public static void startFromInnerPush(FavoriteItem item, String adCodeId, String nativeAdCodeId, String scene,
                                          IDPListener listener, IDPAdListener adListener) {
        open(item, scene, listener);
    }

    private static void open(FavoriteItem item, String scene, IDPListener listener) {
        Context context = AppContext.INSTANCE.getContext();
        if (item == null || context == null) {
            return;
        }
        sItem = item;
        sScene = scene;
        sListener = listener;
        Intent intent = new Intent(context, DPDrawPlayActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private Map<String, Object> event() {
        Map<String, Object> map = new HashMap<>();
        if (sItem != null) {
            map.put("group_id", sItem.getGroupId());
            map.put("title", sItem.getTitle());
        }
        map.put("scene", sScene);
        return map;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.BLACK);
        TextView title = new TextView(this);
        title.setTextColor(Color.WHITE);
        title.setText(sItem == null ? "" : sItem.getTitle());
        root.addView(title);
        state = new TextView(this);
        state.setTextColor(Color.LTGRAY);
        root.addView(state);
        setContentView(root);
    }

    @Override
    protected void onResume() {
        super.onResume();
        state.setText("播放中");
        if (sListener != null) {
            sListener.onDPVideoPlay(event());
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        state.setText("已暂停");
        if (sListener != null) {
            sListener.onDPVideoPause(event());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing() && sListener != null) {
            sListener.onDPVideoOver(event());
        }
    }
}
