package app.net.cache;

import android.content.Context;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

import app.net.NetCacheDirs;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.cache.CacheRequest;
import okhttp3.internal.cache.CacheStrategy;
import okhttp3.internal.cache.InternalCache;
import okio.Buffer;
import okio.ForwardingSink;
import okio.Sink;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The network cache of the reward client: GET responses by URL, kept in memory and written to
 * {@code <sdk cache dir>/net_local_cache} by {@link #flush()}; what was flushed is read back when the
 * cache is made. Responses that vary by request header are not kept.
 */
public class LocalCache implements InternalCache {
    private static final int MAX_ENTRIES = 200;

    private final File file;
    private final Map<String, Entry> entries = new LinkedHashMap<String, Entry>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, Entry> eldest) {
            return size() > MAX_ENTRIES;
        }
    };
    private int requestCount;
    private int networkCount;
    private int hitCount;

    public LocalCache(Context context) {
        String dir = NetCacheDirs.getSdkCacheDir(context);
        file = dir == null ? null : new File(dir, "net_local_cache");
        load();
    }

    @Override
    public synchronized Response get(Request request) {
        Entry entry = entries.get(request.url().toString());
        return entry == null ? null : entry.response(request);
    }

    @Override
    public CacheRequest put(final Response response) {
        if (!"GET".equals(response.request().method()) || response.header("Vary") != null) {
            return null;
        }
        final Buffer body = new Buffer();
        return new CacheRequest() {
            private boolean aborted;

            @Override
            public Sink body() {
                return new ForwardingSink(body) {
                    @Override
                    public void close() throws IOException {
                        super.close();
                        if (!aborted) {
                            store(new Entry(response, body.readByteArray()));
                        }
                    }
                };
            }

            @Override
            public void abort() {
                aborted = true;
            }
        };
    }

    @Override
    public synchronized void remove(Request request) {
        entries.remove(request.url().toString());
    }

    @Override
    public synchronized void update(Response cached, Response network) {
        Entry old = entries.get(cached.request().url().toString());
        if (old != null) {
            entries.put(old.url, new Entry(network, old.body));
        }
    }

    @Override
    public synchronized void trackConditionalCacheHit() {
        hitCount++;
    }

    @Override
    public synchronized void trackResponse(CacheStrategy strategy) {
        requestCount++;
        if (strategy.networkRequest != null) {
            networkCount++;
        } else if (strategy.cacheResponse != null) {
            hitCount++;
        }
    }

    private synchronized void store(Entry entry) {
        entries.put(entry.url, entry);
    }

    /**
     * Writes the entries held in memory to the cache file (nothing without a cache dir).
     */
    public synchronized void flush() {
        if (file == null) {
            return;
        }
        JSONArray array = new JSONArray();
        try {
            for (Entry entry : entries.values()) {
                array.put(entry.toJson());
            }
            try (OutputStream out = new FileOutputStream(file)) {
                out.write(array.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException | IOException e) {
            e.printStackTrace();
        }
    }

    private void load() {
        if (file == null || !file.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(file)) {
            Buffer buffer = new Buffer();
            buffer.readFrom(in);
            JSONArray array = new JSONArray(buffer.readUtf8());
            for (int i = 0; i < array.length(); i++) {
                Entry entry = Entry.fromJson(array.getJSONObject(i));
                entries.put(entry.url, entry);
            }
        } catch (JSONException | IOException | IllegalArgumentException e) {
            // An unreadable file is a cache miss, not a failure.
            entries.clear();
        }
    }

    /** One response as kept: status line, headers, body and the times it was sent and received. */
    private static final class Entry {
        final String url;
        final Protocol protocol;
        final int code;
        final String message;
        final Headers headers;
        final byte[] body;
        final long sentAt;
        final long receivedAt;

        Entry(Response response, byte[] body) {
            this(response.request().url().toString(), response.protocol(), response.code(), response.message(),
                    response.headers(), body, response.sentRequestAtMillis(), response.receivedResponseAtMillis());
        }

        Entry(String url, Protocol protocol, int code, String message, Headers headers, byte[] body,
              long sentAt, long receivedAt) {
            this.url = url;
            this.protocol = protocol;
            this.code = code;
            this.message = message;
            this.headers = headers;
            this.body = body;
            this.sentAt = sentAt;
            this.receivedAt = receivedAt;
        }

        Response response(Request request) {
            String contentType = headers.get("Content-Type");
            return new Response.Builder()
                    .request(request)
                    .protocol(protocol)
                    .code(code)
                    .message(message)
                    .headers(headers)
                    .body(ResponseBody.create(contentType == null ? null : MediaType.parse(contentType), body))
                    .sentRequestAtMillis(sentAt)
                    .receivedResponseAtMillis(receivedAt)
                    .build();
        }

        JSONObject toJson() throws JSONException {
            JSONArray headerArray = new JSONArray();
            for (int i = 0; i < headers.size(); i++) {
                headerArray.put(headers.name(i)).put(headers.value(i));
            }
            return new JSONObject()
                    .put("url", url)
                    .put("protocol", protocol.toString())
                    .put("code", code)
                    .put("message", message)
                    .put("headers", headerArray)
                    .put("body", Base64.encodeToString(body, Base64.NO_WRAP))
                    .put("sent_at", sentAt)
                    .put("received_at", receivedAt);
        }

        static Entry fromJson(JSONObject json) throws JSONException, IOException {
            Headers.Builder headers = new Headers.Builder();
            JSONArray headerArray = json.getJSONArray("headers");
            for (int i = 0; i + 1 < headerArray.length(); i += 2) {
                headers.addUnsafeNonAscii(headerArray.getString(i), headerArray.getString(i + 1));
            }
            return new Entry(json.getString("url"), Protocol.get(json.getString("protocol")), json.getInt("code"),
                    json.getString("message"), headers.build(), Base64.decode(json.getString("body"), Base64.NO_WRAP),
                    json.getLong("sent_at"), json.getLong("received_at"));
        }
    }
}
