package app.webview.cache.api;

import android.content.Context;
import android.webkit.WebView;

import app.web.webx.pool.model.WebViewInfo;

public interface WebViewPool {

    /**
     * register a pool, an enabled pool is filled right away
     * @param cacheKey cached key
     * @param info webview info
     * @return WebViewPool
     */
    WebViewPool register(String cacheKey, WebViewInfo info);

    /**
     * get a pooled view, a new one is created when the pool is empty
     * @param ctx context
     * @param cacheKey cached key
     * @return [WebView]
     */
    WebView acquire(Context ctx, String cacheKey);

    /**
     * release the view
     * @param cacheKey cachekey
     * @param webView released View
     * @param rebuild refill the pool afterwards
     * @return if the view was found in the pool
     */
    boolean release(String cacheKey, WebView webView, boolean rebuild);

    /**
     * diagnose the view with specified position
     *
     * @param cacheKey cached key
     * @param position  out of range returns the first one<br/>
     *                  otherwise returns the specified view
     * @return [WebView]
     * */
    WebView peek(String cacheKey, int position);

    /**
     * will build new views if new size is larger, drops views if it is smaller
     * @param cacheKey cached key
     * @param size new size
     */
    void resize(String cacheKey, int size);

    /**
     * set the listener
     * @param listener listener
     * @return [WebViewPool]
     */
    WebViewPool setListener(PoolStatsListener listener);
}
