package app.feed.support;

import android.text.TextUtils;

import app.model.channel.NewsChannel;

import java.util.ArrayList;
import java.util.List;

/**
 * What a host scene gets: the news channels of the tabbed news page, and the category name that
 * its draw-video events carry.
 */
public class ScenePolicy {
    private ScenePolicy() {
    }

    /** The channels of the news tabs, the recommendation channel ("__all__") first. */
    public static List<NewsChannel> getChannels(String scene) {
        List<NewsChannel> channels = new ArrayList<>();
        channels.add(new NewsChannel("推荐", "__all__"));
        channels.add(new NewsChannel("科技", "news_tech"));
        channels.add(new NewsChannel("体育", "news_sports"));
        channels.add(new NewsChannel("财经", "news_finance"));
        return channels;
    }

    /** The category name for the scene's draw-video events; "" when the host gave no scene. */
    public static String getSceneName(String scene) {
        return TextUtils.isEmpty(scene) ? "" : "hotsoon_video_detail_draw_" + scene;
    }
}
