// Stand-in for the downloader library's app-icon cache (com.ss.android.downloadlib, not served): fetches an icon once per answer id.
package com.ss.android.downloadlib.addownload.compliance;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ss.android.downloadlib.DownloadComponentManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BitmapCache {
    private static final BitmapCache INSTANCE = new BitmapCache();
    private final Map<Long, Bitmap> bitmaps = new ConcurrentHashMap<>();

    public static BitmapCache getInstance() {
        return INSTANCE;
    }

    public void loadBitmap(final long resultId, long modelId, final String url) {
        if (TextUtils.isEmpty(url) || bitmaps.containsKey(resultId)) {
            return;
        }
        DownloadComponentManager.getInstance().submitCPUTask(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    InputStream in = connection.getInputStream();
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    in.close();
                    connection.disconnect();
                    if (bitmap != null) {
                        bitmaps.put(resultId, bitmap);
                    }
                } catch (Exception ignored) {
                }
            }
        });
    }

    public Bitmap getBitmap(long resultId) {
        return bitmaps.get(resultId);
    }
}
