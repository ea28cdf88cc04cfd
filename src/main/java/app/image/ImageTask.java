package app.image;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

/**
 * A target that receives a preloaded bitmap instead of a view: first onPrepareLoad, then either
 * onBitmapLoaded or onBitmapFailed, all on the main thread.
 */
public interface ImageTask {
    void onBitmapLoaded(Bitmap bitmap, ImageLoader.ImageLoadCallback from);

    void onBitmapFailed(Drawable errorDrawable);

    void onPrepareLoad(Drawable placeholder);
}
