/*
 * Stand-in for the content SDK's text-chain component view
 * (com.bytedance.sdk.dp.core.business.bucomponent.textlink.DPTextChainView), which can't be had: a
 * line showing the first item's title; a tap opens that item in the draw player.
 */
package com.bytedance.sdk.dp.core.business.bucomponent.textlink;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;

import java.util.List;

import app.config.AppConfig;
import app.entity.FavoriteItem;
import app.util2.AppContextHolder;

public class DPTextChainView extends TextView {
    private List<FavoriteItem> feeds;
    private DPWidgetTextChainParams params;

    public DPTextChainView(Context context) {
        super(context);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (feeds != null && !feeds.isEmpty() && params != null) {
                    DPDrawPlayActivity.startFromTextChain(feeds.get(0), AppConfig.getInstance().getAdCodeId(),
                            AppConfig.getInstance().getNativeAdCodeId(), params.mScene, params.mListener, params.mAdListener);
                }
            }
        });
    }

    /** A view for the feeds (null until they arrive; setFeeds fills it later). */
    public static DPTextChainView create(DPWidgetTextChainParams params, List<FavoriteItem> feeds, String source) {
        DPTextChainView view = new DPTextChainView(AppContextHolder.getContext());
        view.setFeeds(feeds, params, source);
        return view;
    }

    public void setFeeds(List<FavoriteItem> feeds, DPWidgetTextChainParams params, String source) {
        this.feeds = feeds;
        this.params = params;
        setText(feeds == null || feeds.isEmpty() ? "" : feeds.get(0).getTitle());
    }
}
