package app.preload.core;

import android.text.TextUtils;

import app.webres.cache.CacheKey;
import app.webres.cache.CachedResponse;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okio.Source;

/**
 * A cached (or just fetched) resource: its headers as JSON, an open body source and its key.
 * Whoever holds it closes it to release the body.
 */
public class CacheEntry implements CachedResponse {
    private String headerJson;
    private Map<String, String> headers;
    private final Source body;
    private final CacheKey key;
    private final long length;
    private String sessionId;

    public CacheEntry(String headerJson, Source body, CacheKey key) {
        this(headerJson, body, key, -1);
    }

    public CacheEntry(String headerJson, Source body, CacheKey key, long length) {
        this.headerJson = headerJson;
        this.body = body;
        this.key = key;
        this.length = length;
    }

    /**
     * The parsed header map; changes to it stay until setHeaderJson stores them.
     */
    @Override
    public synchronized Map<String, String> getHeaders() {
        if (headers == null) {
            Map<String, String> parsed = null;
            if (!TextUtils.isEmpty(headerJson)) {
                try {
                    parsed = new Gson().fromJson(headerJson, new TypeToken<Map<String, String>>() {
                    }.getType());
                } catch (Exception e) {
                    parsed = null;
                }
            }
            headers = parsed == null ? new HashMap<String, String>() : new HashMap<>(parsed);
        }
        return headers;
    }

    public synchronized void setHeaderJson(String headerJson) {
        this.headerJson = headerJson;
        this.headers = null;
    }

    public synchronized String getHeaderJson() {
        return headerJson;
    }

    public long getLength() {
        return length;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getSessionId() {
        return sessionId;
    }

    @Override
    public Source getBody() {
        return body;
    }

    @Override
    public CacheKey getKey() {
        return key;
    }

    @Override
    public String getUrl() {
        String url = getHeaders().get("fetch_url");
        return url != null ? url : (key == null ? null : key.toString());
    }

    private MediaType contentType() {
        String type = header("Content-Type");
        return type == null ? null : CacheUtils.parseMediaType(type);
    }

    private String header(String name) {
        for (Map.Entry<String, String> e : getHeaders().entrySet()) {
            if (name.equalsIgnoreCase(e.getKey())) {
                return e.getValue();
            }
        }
        return null;
    }

    @Override
    public String getMimeType() {
        MediaType type = contentType();
        return type == null ? "text/html" : type.type() + "/" + type.subtype();
    }

    @Override
    public String getEncoding() {
        MediaType type = contentType();
        return type == null || type.charset() == null ? "utf-8" : type.charset().name();
    }

    @Override
    public void close() {
        CacheUtils.closeQuietly(body);
    }
}
