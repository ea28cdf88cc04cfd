/*
 * Performs a blocking OkHttp call for a Request and, on a 2xx response, wraps the headers (a map
 * serialised to JSON) and the still-unread body stream into a ResponseDataSource keyed by the
 * request URL. Null input, each completed call and I/O failures are reported to ErrorReporter with
 * the start time. The caller owns the returned source; closing it also closes the underlying
 * Response.
 */
package app.preload.core;

import android.support.annotation.Nullable;

import app.webres.cache.CacheKey;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.Okio;
import okio.Source;

/**
 * 基于OKHttp的数据获取
 */
public class OkHttpDataFetcher implements ResponseFetcher {
    /**
     * One client per fetcher, with 3-second connect, read and write timeouts and redirects
     * disabled, so a 3xx reply counts as unsuccessful and yields null.
     */
    private OkHttpClient client;
    private Gson gson;

    private static final long DEFAULT_TIMEOUT_SEC = 3;

    public OkHttpDataFetcher() {
        client = new OkHttpClient.Builder()
                .connectTimeout(DEFAULT_TIMEOUT_SEC, TimeUnit.SECONDS)
                .readTimeout(DEFAULT_TIMEOUT_SEC, TimeUnit.SECONDS)
                .writeTimeout(DEFAULT_TIMEOUT_SEC, TimeUnit.SECONDS)
                .followRedirects(false) // 不允许重定向
                .followSslRedirects(false) // 不允许重定向
                .build();
        gson = new Gson();
    }

    /**
     * 日志
     */
    private void logResult(String url, boolean isCacheable, int status, long timeStart) {
        ErrorReporter.report(0, url, isCacheable, status, timeStart);
    }

    /**
     * 错误日志
     *
     * @param throwable 要上报的异常
     */
    private void logError(String url, boolean isCacheable, int status, long timeStart, Throwable throwable) {
        ErrorReporter.reportError(0, url, isCacheable, status, timeStart, throwable);
    }

    /**
     * @param request 外部的request请求
     * @return 返回的数据源
     */
    @Override
    @Nullable
    public ResponseDataSource fetch(Request request) {
        long timeStart = System.currentTimeMillis();
        // Reported under URL "unknown" with ERROR_CODE_1000; no call is made.
        if (request == null) {
            logResult("unknown", false, ErrorReporter.ERROR_CODE_1000, timeStart);
            return null;
        }
        // Reported with ERROR_CODE_1003 and null returned.
        if (request.url() == null) {
            logResult("unknown", false, ErrorReporter.ERROR_CODE_1003, timeStart);
            return null;
        }

        ResponseDataSource dataSource = null;
        try {
            // execute blocks the calling thread until headers arrive or a timeout fires.
            Response response = client.newCall(request).execute();
            if (response.isSuccessful()) {
                // Headers are flattened by CacheUtils and stored as one JSON string as the entry's
                // header info.
                Map<String, String> headerMap = CacheUtils.headersToMap(response.headers());
                String headers = gson.toJson(headerMap);
                // The body is not read here; its stream stays open inside the source, and the
                // Response is kept so close() can release it.
                dataSource = new ResponseDataSource(
                        headers,
                        Okio.source(response.body().byteStream()),
                        new UrlCacheKey(request.url().toString()),
                        response);
            } else {
                // Non-2xx responses are closed at once and null is returned, but the status code
                // is still logged below.
                CacheUtils.closeQuietly(response);
            }
            // isCacheable is logged as response.isSuccessful(), so it is true only for 2xx codes.
            logResult(request.url().toString(), response.isSuccessful(), response.code(), timeStart);
        } catch (IOException e) {
            e.printStackTrace();
            if (PreloadManager.debug) {
                String errorStr = "fetch error " + e.getMessage();
            }
            // Logged with ERROR_CODE_10000; dataSource is still null when execute itself threw,
            // and is closed if it had already been built.
            logError(request.url().toString(), false, ErrorReporter.ERROR_CODE_10000, timeStart, e);
            // 网络异常的时候，可以及时关闭
            CacheUtils.closeQuietly(dataSource);
        }
        // Null on every failure path; non-null only for a 2xx response built without an exception.
        return dataSource;
    }

    /**
     * I/O流缓存流
     */
    public static class ResponseDataSource extends CacheEntry {

        public Response response;

        public ResponseDataSource(String headerInfo, Source source, CacheKey key, Response response) {
            super(headerInfo, source, key);
            this.response = response;
        }

        // close 的时候，需要关闭Response
        @Override
        public void close() {
            // Closes the base entry first, then the Response so the HTTP connection is released
            // too.
            super.close();
            CacheUtils.closeQuietly(response);
        }
    }
}
