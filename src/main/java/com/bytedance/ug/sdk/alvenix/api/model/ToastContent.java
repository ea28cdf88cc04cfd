package com.bytedance.ug.sdk.alvenix.api.model;

/**
 * A reward toast: an image (by url and type), a title and subtitle, shown for displayTime ms.
 */
public class ToastContent {

    private final String imageUrl;
    private final int imageType;
    private final String title;
    private final String subtitle;
    private final int displayTime;

    public ToastContent(String imageUrl, int imageType, String title, String subtitle, int displayTime) {
        this.imageUrl = imageUrl;
        this.imageType = imageType;
        this.title = title;
        this.subtitle = subtitle;
        this.displayTime = displayTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getImageType() {
        return imageType;
    }

    public String getTitle() {
        return title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getDisplayTime() {
        return displayTime;
    }
}
