/*
 * A cached response exposing its key, URL, MIME type, encoding, headers and okio body; close it
 * after use.
 */
package app.webres.cache;

import java.io.Closeable;
import java.util.Map;

import okio.Source;

public interface CachedResponse extends Closeable {

    String getMimeType();
    String getEncoding();

    Map<String, String> getHeaders();

    Source getBody();

    CacheKey getKey();

    String getUrl();

}
