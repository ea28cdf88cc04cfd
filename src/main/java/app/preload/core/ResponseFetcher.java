/*
 * Converts an OkHttp request into a CacheEntry; FetchTask treats a null return as a failure.
 */
package app.preload.core;

import okhttp3.Request;

public interface ResponseFetcher {
    CacheEntry fetch(Request request);
}
