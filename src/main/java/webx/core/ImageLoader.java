package webx.core;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The host's image loader for native image tags, given to WebX through WebXConfig.
 */
public interface ImageLoader {

    void load(Context context, String src, ImageLoadListener listener);

    interface ImageLoadListener {
        void onLoadSuccess(String src, Drawable drawable);

        void onLoadFail(String src);
    }
}
