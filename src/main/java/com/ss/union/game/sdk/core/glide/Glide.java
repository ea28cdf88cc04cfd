package com.ss.union.game.sdk.core.glide;

import android.content.Context;
import android.widget.ImageView;

import app.image.ImageLoader;

/**
 * The game SDK's image loading entry: Glide.with(context).load(url or drawable id).into(view).
 * Network images go through the app's ImageLoader; a drawable id (a GIF too) is set directly as
 * the view's image, shown as its first frame.
 */
public class Glide {
    private final Context context;

    private Glide(Context context) {
        this.context = context;
    }

    public static Glide with(Context context) {
        return new Glide(context);
    }

    public Glide asGif() {
        return this;
    }

    public Request load(String url) {
        return new Request(context, url, 0);
    }

    public Request load(int resId) {
        return new Request(context, null, resId);
    }

    public static class Request {
        private final Context context;
        private final String url;
        private final int resId;

        Request(Context context, String url, int resId) {
            this.context = context;
            this.url = url;
            this.resId = resId;
        }

        /** Images are set without a fade; nothing to turn off. */
        public Request dontAnimate() {
            return this;
        }

        public void into(ImageView view) {
            if (url != null) {
                ImageLoader.with(context).load(url).into(view);
            } else if (resId != 0) {
                view.setImageResource(resId);
            }
        }
    }
}
