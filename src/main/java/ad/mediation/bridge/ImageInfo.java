/*
 * Null-tolerant view of a TTImage: with no image, width and height are 0, the URL is empty and
 * isValid is false; otherwise each call reads the image.
 */
package ad.mediation.bridge;

import com.bytedance.sdk.openadsdk.TTImage;

public class ImageInfo {
    private TTImage image;

    public ImageInfo(TTImage image) {
        this.image = image;
    }

    public int getHeight() {
        if (image == null) {
            return 0;
        }
        return image.getHeight();
    }

    public int getWidth() {
        if (image == null) {
            return 0;
        }
        return image.getWidth();
    }

    public String getImageUrl() {
        if (image == null) {
            return "";
        }
        return image.getImageUrl();
    }

    public boolean isValid() {
        if (image == null) {
            return false;
        }
        return image.isValid();
    }
}
