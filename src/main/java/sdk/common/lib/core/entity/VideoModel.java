package sdk.common.lib.core.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * A video's play data: its id, size, poster and the playable URLs (best first).
 */
public class VideoModel {
    private String videoId;
    private int width;
    private int height;
    private String posterUrl;
    private final List<String> videoList = new ArrayList<>();

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    /** The playable URLs, best first; empty when the model has not been loaded. */
    public List<String> getVideoList() {
        return videoList;
    }
}
