/*
 * Default image renderer backed by a plain ImageView; layout only logs the frame it is given. bind
 * sets the scale type, clears the old drawable and starts an asynchronous load through the WebX
 * core loader. The load listener then sets the drawable and reports success or failure through the
 * result context, along with the start time captured at bind. recycleView clears the drawable
 * again.
 */
package app.nativerender.component.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import webx.core.ImageLoader;
import webx.core.Logger2;
import webx.core.WebX;

public class DefaultImageRenderer implements ImageRenderer {


    public static final String TAG = "DefaultImageComponent";

    @Override
    public View createView(Context context) {
        return new ImageView(context);
    }

    @Override
    public void layout(View view, int left, int top, int width, int height) {
        Logger2.verbose(TAG, "left:", left, " top:", top,
                " width:", width, " height:", height);
    }

    @Override
    public void bind(View view, final ImageModel model, final ImageResultContext resultContext) {
        // Captured before anything else, so both success and failure events carry the moment the
        // bind began.
        final long startTime = System.currentTimeMillis();
        if (!(view instanceof ImageView)) {
            resultContext.sendLoadFail(model.src, startTime);
        }
        final ImageView ivImage = (ImageView) view;
        if (model == null) {
            return;
        }

        final ImageLoader imageLoader = WebX.getInstance().getCore();
        // Nothing is loaded and no event is sent when the loader is absent or src is empty.
        // ImageComponent.parse gives src "" when the JSON lacks "src", so a tag without a source
        // ends here.
        if (ivImage == null || imageLoader == null ||
                TextUtils.isEmpty(model.src)) {
            return;
        }
        ivImage.setScaleType(model.scaleType);

        // Clearing first stops a reused view from showing the previous image while the new one
        // loads.
        ivImage.setImageDrawable(null);
        imageLoader.load(ivImage.getContext(),
                model.src, new ImageLoader.ImageLoadListener() {
                    @Override
                    public void onLoadSuccess(String src, Drawable d) {
                        Logger2.verbose(TAG, "onLoadSuccess url =", src);
                        ivImage.setImageDrawable(d);
                        // The size reported is the drawable's intrinsic width and height, not the
                        // size of the view.
                        resultContext.sendLoadSuccess(src, d.getIntrinsicWidth(), d.getIntrinsicHeight(), startTime);
                    }

                    @Override
                    public void onLoadFail(String url) {
                        resultContext.sendLoadFail(url, startTime);
                        Logger2.warn(TAG, "onLoadFail url =", url);
                    }
                }
        );
    }

    @Override
    public void recycleView(View view) {
        if (view != null && view instanceof ImageView) {
            ImageView ivImage = (ImageView) view;
            ivImage.setImageDrawable(null);
        }
    }
}
