package app.ui.view;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util.AppContext;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Video pre-cache: fetches the head of a video (its first preloadSize bytes) into a cache file
 * named by the key, so playback can start from disk. A key whose file already holds that many
 * bytes is not fetched again.
 */
public class VideoDownloader {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * @param cacheDir the folder for the file, or null for the app's cache folder
     */
    public static void preload(final String key, final String cacheDir, final String url, final long preloadSize) {
        final File file = cacheFile(key, cacheDir);
        if (file == null || file.length() >= preloadSize) {
            return;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                download(file, url, preloadSize);
            }
        });
    }

    public static File cacheFile(String key, String cacheDir) {
        File dir;
        if (cacheDir != null) {
            dir = new File(cacheDir);
        } else if (AppContext.getContext() != null) {
            dir = new File(AppContext.getContext().getCacheDir(), "video_preload");
        } else {
            return null;
        }
        return new File(dir, key);
    }

    static void download(File file, String url, long preloadSize) {
        Request request = new Request.Builder().url(url).header("Range", "bytes=0-" + (preloadSize - 1)).build();
        File part = new File(file.getPath() + ".part");
        try (Response response = CLIENT.newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return;
            }
            file.getParentFile().mkdirs();
            long total = 0;
            try (InputStream in = response.body().byteStream(); FileOutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int read;
                while (total < preloadSize && (read = in.read(buffer, 0, (int) Math.min(buffer.length, preloadSize - total))) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                }
            }
            part.renameTo(file);
        } catch (Exception e) {
            part.delete();
        }
    }
}
