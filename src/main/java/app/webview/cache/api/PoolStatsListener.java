package app.webview.cache.api;

import app.web.webx.pool.model.WebViewInfo;

public interface PoolStatsListener {

    /**
     * called after a view has been acquired
     * @param startWithEmpty true on the first acquire
     * @param reuse is reuse instance
     * @param costTime cost time
     * @param webViewInfo the pool the view came from
     */
    void onAcquired(boolean startWithEmpty ,boolean reuse, long costTime, WebViewInfo webViewInfo);
}
