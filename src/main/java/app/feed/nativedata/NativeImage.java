/*
 * Holds the size, uri and url of one image for native feed data, set through setters and read
 * through the interface getters.
 */
package app.feed.nativedata;

import com.bytedance.sdk.dp.IDPNativeData;

public class NativeImage implements IDPNativeData.Image {

    /**
     * Fields stay 0 or null until their setter runs.
     */
    private int height;
    private int width;
    private String uri;
    private String url;

    @Override
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    @Override
    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    @Override
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
