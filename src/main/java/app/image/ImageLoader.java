package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * Loads network images into views: ImageLoader.with(context).load(url)...into(view). The bitmap is
 * fetched off the main thread, decoded no larger than needed for resize(), kept in a memory cache
 * and set on the view unless the view was given another request meanwhile. A failed load leaves
 * the placeholder.
 */
public class ImageLoader {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private static final java.util.List<Runnable> HELD = new java.util.ArrayList<>();
    private static boolean paused;

    private ImageLoader() {
    }

    /**
     * Holds new loads back (while a list scrolls) until resume.
     */
    public static void pause() {
        synchronized (HELD) {
            paused = true;
        }
    }

    public static void resume() {
        java.util.List<Runnable> held;
        synchronized (HELD) {
            paused = false;
            held = new java.util.ArrayList<>(HELD);
            HELD.clear();
        }
        for (Runnable r : held) {
            EXECUTOR.execute(r);
        }
    }

    private static void execute(Runnable load) {
        synchronized (HELD) {
            if (paused) {
                HELD.add(load);
                return;
            }
        }
        EXECUTOR.execute(load);
    }

    /**
     * The context is not held; loads are tied to the target view.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader();
    }

    public Request load(String url) {
        return new Request(url);
    }

    /**
     * Where a bitmap handed to an ImageTask came from.
     */
    public enum ImageLoadCallback {
        MEMORY, NETWORK
    }

    public class Request {
        private final String url;
        private Bitmap.Config config = Bitmap.Config.ARGB_8888;
        private int width;
        private int height;
        private int placeholderRes;
        private boolean fit;
        private boolean centerCrop;
        private boolean circleCrop;
        private boolean noCache;
        private Object tag;

        Request(String url) {
            this.url = url;
        }

        public Request tag(Object tag) {
            this.tag = tag;
            return this;
        }

        public Request config(Bitmap.Config config) {
            this.config = config;
            return this;
        }

        public Request resize(int width, int height) {
            this.width = width;
            this.height = height;
            return this;
        }

        /**
         * Decodes for the target view's own size.
         */
        public Request fit() {
            this.fit = true;
            return this;
        }

        /**
         * Neither reads nor fills the memory cache: the image is fetched again on every load.
         */
        public Request noCache() {
            this.noCache = true;
            return this;
        }

        public Request placeholder(int resId) {
            this.placeholderRes = resId;
            return this;
        }

        public Request centerCrop() {
            this.centerCrop = true;
            return this;
        }

        public Request circleCrop() {
            this.circleCrop = true;
            return this;
        }

        /**
         * Loads into the memory cache only.
         */
        public void fetch() {
            if (TextUtils.isEmpty(url) || CACHE.get(key()) != null) {
                return;
            }
            execute(() -> decode());
        }

        /**
         * Loads the bitmap for a target with no view (to save it, for instance).
         */
        public void preload(final ImageTask target) {
            if (target == null) {
                return;
            }
            target.onPrepareLoad(null);
            Bitmap cached = TextUtils.isEmpty(url) || noCache ? null : CACHE.get(key());
            if (cached != null) {
                target.onBitmapLoaded(cached, ImageLoadCallback.MEMORY);
                return;
            }
            if (TextUtils.isEmpty(url)) {
                target.onBitmapFailed(null);
                return;
            }
            execute(() -> {
                final Bitmap bitmap = decode();
                MAIN.post(() -> {
                    if (bitmap == null) {
                        target.onBitmapFailed(null);
                    } else {
                        target.onBitmapLoaded(bitmap, ImageLoadCallback.NETWORK);
                    }
                });
            });
        }

        public void into(final ImageView view) {
            if (view == null) {
                return;
            }
            if (centerCrop) {
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            if (fit && width <= 0 && height <= 0) {
                width = view.getWidth();
                height = view.getHeight();
            }
            final String key = key();
            view.setTag(com.alralin.nounsdk.noun_lite.R.id.image_loader_key, key);
            Bitmap cached = TextUtils.isEmpty(url) || noCache ? null : CACHE.get(key);
            if (cached != null) {
                view.setImageBitmap(cached);
                return;
            }
            if (placeholderRes != 0) {
                view.setImageResource(placeholderRes);
            }
            if (TextUtils.isEmpty(url)) {
                return;
            }
            execute(() -> {
                final Bitmap bitmap = decode();
                if (bitmap == null) {
                    return;
                }
                MAIN.post(() -> {
                    Object current = view.getTag(com.alralin.nounsdk.noun_lite.R.id.image_loader_key);
                    if (key.equals(current)) {
                        view.setImageBitmap(bitmap);
                    }
                });
            });
        }

        private String key() {
            return url + "|" + width + "x" + height + "|" + config + (circleCrop ? "|circle" : "");
        }

        private Bitmap decode() {
            byte[] bytes;
            try (Response response = CLIENT.newCall(new okhttp3.Request.Builder().url(url).build()).execute()) {
                if (!response.isSuccessful() || response.body() == null) {
                    return null;
                }
                bytes = response.body().bytes();
            } catch (IOException | IllegalArgumentException e) {
                return null;
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            int sample = 1;
            if (width > 0 && height > 0) {
                while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                    sample *= 2;
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            options.inPreferredConfig = config;
            Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
            if (bitmap == null) {
                return null;
            }
            if (circleCrop) {
                bitmap = toCircle(bitmap);
            }
            if (!noCache) {
                CACHE.put(key(), bitmap);
            }
            return bitmap;
        }
    }

    private static Bitmap toCircle(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap out = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        Canvas canvas = new Canvas(out);
        canvas.translate(-(source.getWidth() - size) / 2f, -(source.getHeight() - size) / 2f);
        canvas.drawCircle(source.getWidth() / 2f, source.getHeight() / 2f, size / 2f, paint);
        return out;
    }
}
