package com.bytedance.ug.sdk.alvenix.api.model;

import org.json.JSONObject;

/**
 * What a reward page asks the host to share: the channel, a title, text, image and link.
 */
public class ShareInfo {

    private String channel;
    private String title;
    private String text;
    private String imageUrl;
    private String url;

    /**
     * Missing keys read as empty strings.
     */
    public static ShareInfo extract(JSONObject data) {
        ShareInfo info = new ShareInfo();
        if (data != null) {
            info.channel = data.optString("channel");
            info.title = data.optString("title");
            info.text = data.optString("text");
            info.imageUrl = data.optString("image_url");
            info.url = data.optString("url");
        }
        return info;
    }

    public String getChannel() {
        return channel;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getUrl() {
        return url;
    }
}
