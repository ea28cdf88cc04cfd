package app.feed.core.module.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * One image load: the URL is fetched on a worker thread, decoded (down-sampled to the requested
 * size, in the requested config) and set on the target on the main thread. Until then, or when the
 * load fails, the target shows the placeholder. A newer request on the same view wins.
 */
public class ImageRequest {
    private static final ExecutorService WORKERS = Executors.newFixedThreadPool(2);
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final Context context;
    private final String url;
    private Object tag;
    private Bitmap.Config config = Bitmap.Config.ARGB_8888;
    private int placeholder;
    private int width;
    private int height;
    private boolean fit;
    private ImageView.ScaleType scaleType;

    ImageRequest(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public ImageRequest tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public ImageRequest config(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    /** Decodes to the target view's size. */
    public ImageRequest fit() {
        this.fit = true;
        return this;
    }

    public ImageRequest resize(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    public ImageRequest centerCrop() {
        this.scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    public ImageRequest centerInside() {
        this.scaleType = ImageView.ScaleType.CENTER_INSIDE;
        return this;
    }

    public ImageRequest placeholder(int resId) {
        this.placeholder = resId;
        return this;
    }

    public void into(final ImageView view) {
        if (view == null) {
            return;
        }
        if (scaleType != null) {
            view.setScaleType(scaleType);
        }
        if (placeholder != 0) {
            view.setImageResource(placeholder);
        }
        view.setTag(view.getId(), url);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final int reqW = fit ? view.getWidth() : width;
        final int reqH = fit ? view.getHeight() : height;
        WORKERS.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = fetch(reqW, reqH);
                if (bitmap == null) {
                    return;
                }
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag(view.getId()))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private Bitmap fetch(int reqW, int reqH) {
        try (Response response = CLIENT.newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            byte[] data = response.body().bytes();
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = config;
            int sample = 1;
            while (reqW > 0 && reqH > 0 && bounds.outWidth / (sample * 2) >= reqW && bounds.outHeight / (sample * 2) >= reqH) {
                sample *= 2;
            }
            options.inSampleSize = sample;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception e) {
            return null;
        }
    }
}
