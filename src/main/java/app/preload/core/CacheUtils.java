/*
 * Static helpers shared by the cache code. They check entry expiry from stored headers and build
 * or split the three-part "$$$" keys. They convert between strings, streams, okhttp headers and
 * maps, and wrap cached responses as WebResourceResponse objects for the platform. Close and drain
 * helpers swallow failures so cleanup can run in finally blocks, and debug output depends on
 * PreloadManager.debug. parseMediaType reduces a Content-Type line to type, subtype and one
 * charset before handing it to okhttp.
 */
package app.preload.core;

import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import app.webres.cache.CacheKey;
import app.webres.cache.CachedResponse;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.Closeable;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.MediaType;

import okio.Okio;
import okio.Source;

/**
 * 描述：缓存常用工具类
 */

public final class CacheUtils {
    private static final char[] hexDigits = "0123456789abcdef".toCharArray();
    /**
     * Shared scratch space for bytesToHex, guarded by its own lock; two chars per byte means it
     * fits at most 32 input bytes.
     */
    private static final char[] hexBuffer = new char[64];

    /**
     * 根据获得key获得有效的缓存
     * 缓存可能因为过期而无效
     *
     * @param key key实例
     */
    @Nullable
    public static CacheEntry getValidEntry(CacheStorage storage, CacheKey key) {
        // Same freshness rule as CacheManager.lookupEntry, but an expired entry is removed from
        // storage directly. A missing or non-numeric header also yields null.
        if (storage == null || key == null) {
            return null;
        }
        CacheEntry entry = storage.get(key);
        if (entry == null) {//没有命中
            return entry;
        }
        Map<String, String> headers = entry.getHeaders();
        try {
            long timeStamp = Long.valueOf(headers.get("fetch_time"));
            long cacheTime = Long.valueOf(headers.get("fetch_cache_time"));
            if (cacheTime == -1) {
                return entry;
            }
            //判断是否过期
            if ((System.currentTimeMillis() - timeStamp) > cacheTime) {//过期了直接删除
                storage.remove(key);
                return null;
            }
            return entry;
        } catch (Exception e) {
        }

        return null;
    }

    /**
     * 从缓存中获得一个输入流
     *
     * @param cachedResponse for get inputStream
     * @return InputStream
     */
    public static InputStream openBody(final CachedResponse cachedResponse) {
        // In debug mode the stream is wrapped only to intercept close; every read is delegated
        // unchanged.
        final InputStream inputStream = Okio.buffer(cachedResponse.getBody()).inputStream();
        if (PreloadManager.debug) {
            return new InputStream() {
                @Override public int available() throws IOException {
                    return inputStream.available();
                }

                @Override public void close() throws IOException {
                    inputStream.close();
                    String message = "close = " + cachedResponse.getKey();
                }

                @Override public int read() throws IOException {
                    return inputStream.read();
                }

                @Override public int read(byte[] buffer, int off, int len) throws IOException {
                    return inputStream.read(buffer, off, len);
                }

                @Override public String toString() {
                    return inputStream.toString();
                }
            };
        }
        return inputStream;
    }

    public static InputStream stringToStream(String string) {
        // Both null and "" return null, which callers such as CacheWriteJob use to skip empty
        // records.
        if (TextUtils.isEmpty(string)) {
            return null;
        }
        InputStream is = null;
        try {
            // StandardCharsets exists only from API 19, so older devices use the charset name,
            // which can throw UnsupportedEncodingException.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                is = new ByteArrayInputStream(string.getBytes("UTF-8"));
            } else {
                is = new ByteArrayInputStream(string.getBytes(StandardCharsets.UTF_8));
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return is;
    }

    public static String buildKey(@NonNull String resourceUrl, String topHost, String mimeType) {
        // Joins the parts with "$$$", e.g. ("a.js", "h", "text/css") gives "a.js$$$h$$$text/css".
        // A null part is formatted as the text "null".
        return String.format("%s" + "$$$" + "%s" + "$$$" + "%s", resourceUrl, topHost, mimeType);
    }

    /**
     * 字节转16进制
     *
     * @param bytes 字节
     * @return 16进制
     */
    @NonNull
    public static String bytesToHex(@NonNull byte[] bytes) {
        // Locking the shared buffer keeps concurrent callers from overwriting each other's digits.
        synchronized (hexBuffer) {
            return encodeHex(bytes, hexBuffer);
        }
    }

    @NonNull
    private static String encodeHex(@NonNull byte[] bytes, @NonNull char[] buffer) {
        for (int i = 0; i < bytes.length; i++) {
            // Masking removes sign extension. For byte 0xAB, index 171 >>> 4 is 10 ('a') and 171 &
            // 0xf is 11 ('b'); byte -1 gives "ff".
            int index = bytes[i] & 0xff;
            buffer[i * 2] = hexDigits[index >>> 4];
            buffer[i * 2 + 1] = hexDigits[index & 0xf];
        }
        // Only the first 2 * length chars are used, so leftovers from a longer earlier call are
        // ignored.
        return new String(buffer, 0, bytes.length * 2);
    }

    /**
     * okhttp header to map
     *
     * @param responseHeaders headers
     * @return map
     */
    public static Map<String, String> headersToMap(Headers responseHeaders) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < responseHeaders.size(); i++) {
            // Repeated header names collapse to one entry, with the last value winning.
            map.put(responseHeaders.name(i), responseHeaders.value(i));
        }
        return map;
    }

    public static Headers mapToHeaders(Map<String, String> headersMap) {
        Headers.Builder builders = new Headers.Builder();
        // A null map yields an empty Headers object.
        if (headersMap != null) {
            for (String key : (headersMap.keySet())) {
                builders.add(key, headersMap.get(key));
            }
        }
        return builders.build();
    }

    /**
     * 静默关闭流
     *
     * @param toCloseable 可关闭的对象
     */
    public static void closeQuietly(Closeable toCloseable) {
        if (toCloseable != null) {//如果不为空就关闭
            try {
                toCloseable.close();
            } catch (IOException e) {
                // IOException is printed, any other exception is dropped, and a null argument is
                // ignored.
                e.printStackTrace();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * 读完并关闭流
     *
     * @param label       not used
     * @param inputStream stream to drain
     */
    public static void drainStream(String label, InputStream inputStream) {
        InputStreamReader inputStreamReader = null;
        BufferedReader reader = null;
        try {
            inputStreamReader = new InputStreamReader(inputStream);
            reader = new BufferedReader(inputStreamReader);
            // Lines are read and discarded just to consume the stream to its end.
            for (; reader.readLine() != null; ) {
            }
            reader.close();
            inputStreamReader.close();
        } catch (FileNotFoundException ignored) {
            System.out.println("no this file");
            ignored.printStackTrace();
        } catch (IOException e) {
            System.out.println("io exception");
            e.printStackTrace();
        } finally {
            // Runs even after a failure; closing an already closed stream again goes through
            // closeQuietly, so errors cannot escape.
            closeQuietly(inputStreamReader);
            closeQuietly(reader);
            closeQuietly(inputStream);
        }
    }

    public static void logDebug(String tag, String message) {
        // Check if logging is turned on before calling the method.
        if (!PreloadManager.debug) {
            return;
        }
        // Null or empty tag and message are replaced with defaults before logging.
        if (tag == null || ("").equals(tag)) {
            tag = "defaultTag";
        }
        if (message == null || ("").equals(message)) {
            message = "defaultMessage";
        }
        LoadTask.Logger.setPriority(2);
        LoadTask.Logger.log(tag, message);
    }

    public static void drainSource(String label, Source source) {
        // The buffered wrapper is drained and closed first, then the source itself is closed.
        drainStream(label, Okio.buffer(source).inputStream());
        closeQuietly(source);
    }

    /**
     * 释放一个缓存的entry,释放一个缓存对象的资源
     *
     * @param entry this
     * @return 是否释放
     */
    public static boolean releaseEntry(CacheEntry entry) {
        // Returns true whenever a non-null entry was handed to closeQuietly, whether or not close
        // succeeded.
        if (entry != null) {
            closeQuietly(entry);
            return true;
        }
        return false;
    }

    public static WebResourceResponse toWebResponse(CachedResponse cachedResponse) {
        if (PreloadManager.debug && cachedResponse != null) {
            String message = "缓存返回=" + cachedResponse.getKey().toString();
        }
        // The constructor that takes a status code, reason phrase and headers exists only from API
        // 21; older devices get type, encoding and body only. The body stream is left open for the
        // receiver to read.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return new WebResourceResponse(mimeTypeOf(cachedResponse),
                    encodingOf(cachedResponse),
                    200, "OK", headersOf(cachedResponse), openBody(cachedResponse));
        } else {
            return new WebResourceResponse(mimeTypeOf(cachedResponse), encodingOf(cachedResponse), openBody(cachedResponse));
        }
    }

    public static String[] splitKey(String cacheKey) {
        if (cacheKey == null || ("").equals(cacheKey)) {
            return null;
        }
        // The dollar signs are escaped because $ is a regex anchor. Trailing empty parts are
        // dropped, so "a$$$b$$$" yields two elements.
        return cacheKey.split("\\$\\$\\$");
    }

    private static String mimeTypeOf(CachedResponse cachedResponse) {
        return cachedResponse.getMimeType();
    }

    private static String encodingOf(CachedResponse cachedResponse) {
        return cachedResponse.getEncoding();
    }

    private static Map<String, String> headersOf(CachedResponse cachedResponse) {
        return cachedResponse.getHeaders();
    }

    /**
     * Regex used to parse content type HTTP header line
     */
    private static final Pattern mimeTypePattern =
            Pattern.compile("([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)/([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)");

    /**
     * Regex used to parse content type parameters (a.k.a. settings)
     */
    private static final Pattern paramPattern = Pattern.compile(
            ";\\s*(?:" + "([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)=(?:([a-zA-Z0-9-!#$%&'*+.^_`{|}~]+)|\"([^\"]*)\"))?");
    /**
     * okhttp mediaType
     *
     * @param string text
     * @return mediaType
     */
    @Nullable
    public static MediaType parseMediaType(String string) {
        // Example: "Text/HTML; charset=UTF-8" gives type "text" and subtype "html", then the loop
        // finds charset "UTF-8". The result parsed is "text/html;charset=UTF-8". Input not
        // starting with type/subtype returns null.
        Matcher typeMatcher = mimeTypePattern.matcher(string);
        if (!typeMatcher.lookingAt()) {
            return null;
        }
        // Type and subtype are case-insensitive.
        String type = typeMatcher.group(1).toLowerCase(Locale.US);
        String subtype = typeMatcher.group(2).toLowerCase(Locale.US);

        String charset = null;
        Matcher paramMatcher = paramPattern.matcher(string);
        // Each pass restarts at the end of the previous parameter match, so parameters are
        // consumed left to right.
        for (int s = typeMatcher.end(); s < string.length(); s = paramMatcher.end()) {
            paramMatcher.region(s, string.length());
            if (!paramMatcher.lookingAt()) {
                // Stop at the first malformed parameter.
                break;
            }
            String parameterName = paramMatcher.group(1);
            // Non-charset parameters and bare semicolons are skipped; only charset survives into
            // the result.
            if (parameterName == null || !parameterName.equalsIgnoreCase("charset")) {
                continue;
            }
            String parameter = paramMatcher.group(2);
            if (parameter != null) {
                // Strip surrounding single-quotes. (Technically this is only valid in RFC 5987, but
                // many user agents support it in all cases.)
                if (parameter.startsWith("'") && parameter.endsWith("'") && parameter.length() > 2) {
                    parameter = parameter.substring(1, parameter.length() - 1);
                }
            } else {
                // If the parameter is non-null but there was no match for group 2, then the value is
                // in group 3 as a quoted string.
                parameter = paramMatcher.group(3);
            }
            // A repeat of the same charset in any letter case is accepted, while a different one
            // ends the scan with the first kept.
            if (charset != null && !parameter.equalsIgnoreCase(charset)) {
                // Multiple different charsets: keep the first one.
                break;
            }
            charset = parameter;
        }
        StringBuilder sb = new StringBuilder(type);
        sb.append("/").append(subtype);
        // With no charset found, only "type/subtype" is passed to MediaType.parse.
        if (!TextUtils.isEmpty(charset)) {
            sb.append(";charset=").append(charset);
        }
        return MediaType.parse(sb.toString());
    }
}
