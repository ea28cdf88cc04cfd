package com.bytedance.ug.sdk.alvenix.api.depend;

import android.widget.ImageView;

/**
 * The host's image loader.
 */
public interface IAlveNixImageLoader {

    void loadImage(String url, ImageView imageView);
}
