/*
 * Holds parsed image tag attributes and maps object-fit keywords to Android scale types.
 */
package app.nativerender.component.image;

import android.text.TextUtils;
import android.widget.ImageView;

public class ImageModel {

    public String src;
    /**
     * Only a model built without parseScaleType keeps this value; ImageComponent.parse always
     * overwrites it.
     */
    public ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER;

    public int componentId;
    public String pageUrl;

    /**
     * For example, "cover" gives CENTER_CROP and "scale-down" gives CENTER_INSIDE, while empty,
     * null or an unknown keyword such as "fill" falls to FIT_XY.
     */
    public static ImageView.ScaleType parseScaleType(String scaleType) {
        if (TextUtils.isEmpty(scaleType)) {
            return ImageView.ScaleType.FIT_XY;
        }

        switch (scaleType) {
            case "contain":
                return ImageView.ScaleType.FIT_CENTER;
            case "cover":
                return ImageView.ScaleType.CENTER_CROP;
            case "none":
                return ImageView.ScaleType.CENTER;
            case "scale-down":
                return ImageView.ScaleType.CENTER_INSIDE;
            default:
                return ImageView.ScaleType.FIT_XY;
        }
    }


}
