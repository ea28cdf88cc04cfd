package app.web.webx.cache;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Map;

/** Page resources kept in memory by url; each get gives a fresh response over the kept bytes. */
public class WebResourceCache {
    private static final WebResourceCache INSTANCE = new WebResourceCache();

    private final Map<String, Entry> entries = new HashMap<>();

    private static final class Entry {
        final String mimeType;
        final byte[] bytes;

        Entry(String mimeType, byte[] bytes) {
            this.mimeType = mimeType;
            this.bytes = bytes;
        }
    }

    public static WebResourceCache getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String url, String mimeType, byte[] bytes) {
        if (url != null && bytes != null) {
            entries.put(url, new Entry(mimeType, bytes));
        }
    }

    /** The kept resource for the url, or null when none is kept. */
    public synchronized WebResourceResponse get(String url) {
        Entry entry = url == null ? null : entries.get(url);
        if (entry == null) {
            return null;
        }
        return new WebResourceResponse(entry.mimeType, "UTF-8", new ByteArrayInputStream(entry.bytes));
    }
}
