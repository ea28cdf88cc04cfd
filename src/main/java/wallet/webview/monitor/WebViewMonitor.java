/*
 * Watches WebView page loads for timeouts and reports page status codes, sending each event to
 * EventTracker both as a tracked event and as a local log. schedule posts a TimeoutTask on the
 * main-thread Handler, keyed by the URL's path. If neither cancel with a URL of the same path nor
 * cancelAll runs within timeoutMillis, the task logs a timeout event. Because the key is the path
 * alone, URLs that differ only in host or query share one pending task.
 */
package wallet.webview.monitor;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import app.config.SettingsManager;
import app.monitor.EventTracker;
import cashier.util.UrlConfig;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * @desc: webview监控
 */
public class WebViewMonitor {

    /**
     * Bound to the main looper, so timeout tasks run on the UI thread whichever thread called
     * schedule.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Map<String, TimeoutTask> timeoutTasks = new HashMap<>();
    /**
     * Read once at construction; later setting changes do not affect an existing monitor.
     */
    private long timeoutMillis = readTimeoutConfig();

    public class TimeoutTask implements Runnable {
        public String url;
        public String service;
        public String bizTag;

        public TimeoutTask(String url, String service, String bizTag) {
            this.url = url;
            this.service = service;
            this.bizTag = bizTag;
        }

        /**
         * The task is not removed from timeoutTasks after it runs, so schedule for the same path
         * returns early until cancel or cancelAll clears it.
         */
        @Override
        public void run() {
            try {
                JSONObject reqObj = UrlConfig.buildLogParams(bizTag, service);
                reqObj.put("url", url);
                // Reports the configured limit, not a measured load time.
                reqObj.put("timeout", timeoutMillis);
                reqObj.put("path", parsePath(url));
                EventTracker.getInstance().track("wallet_rd_webview_page_timeout",
                        reqObj);
                EventTracker.getInstance().logLocal("wallet_rd_webview_page_timeout",
                        reqObj);
            } catch (Exception e) {
            }
        }

    }

    /**
     * The setting holds seconds and is converted to milliseconds, e.g. 15 becomes 15000. A missing
     * key gives 10, so 10000; an absent or unparsable setting throws and falls through to the same
     * 10000.
     */
    private long readTimeoutConfig(){
        try {
            String cfgString = SettingsManager.getInstance().getString("galtanor_webview_monitor");
            JSONObject cfgObj = new JSONObject(cfgString);
            return cfgObj.optInt("wallet_rd_webview_page_timeout", 10) * 1000;
        } catch (Exception e) {
        }
        return 10 * 1000;
    }

    /**
     * Returns null if parsing throws. HashMap accepts a null key, so all URLs without a path share
     * one entry.
     */
    private String parsePath(String url) {
        try {
            Uri uri = Uri.parse(url);
            return uri.getPath();
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 取消所有的链接的监听
     */
    public void cancelAll(){
        // Callbacks are removed before the map is cleared so no task the map forgets can still
        // fire.
        for (TimeoutTask task: timeoutTasks.values()){
            handler.removeCallbacks(task);
        }
        timeoutTasks.clear();
    }

    /**
     * 上报业务状态码
     */
    public void reportStatus(int code, String url, String errMsg,
                                    String bizTag, String service){
        // Any exception while building or sending the report is swallowed, so the event is dropped
        // silently.
        try {
            JSONObject reqObj = UrlConfig.buildLogParams(bizTag, service);
            reqObj.put("code", code);
            reqObj.put("url", url);
            reqObj.put("path", parsePath(url));
            reqObj.put("error_msg", errMsg);
            EventTracker.getInstance().track("wallet_rd_webview_page_status",
                    reqObj);
            EventTracker.getInstance().logLocal("wallet_rd_webview_page_status",
                    reqObj);
        } catch (Exception e) {

        }
    }

    public void cancel(String url){
        String path = parsePath(url);
        // Looked up by path, matching how schedule stored the task.
        TimeoutTask task = timeoutTasks.get(path);
        if(task != null){
            handler.removeCallbacks(task);
            timeoutTasks.remove(path);
        }
    }

    /**
     * 监听URL的timeout
     * @param service - service名称
     * @param bizTag - 业务名称
     */
    @SuppressLint("CJPostDelayLeakDetector")
    public void schedule(String url, String service, String bizTag){
        String path = parsePath(url);
        TimeoutTask task = timeoutTasks.get(path);
        // A repeat schedule for the same path keeps the first task with its original deadline, url
        // and tags.
        if(task != null){
            //已经存在
            return;
        }

        task = new TimeoutTask(url, service, bizTag);
        timeoutTasks.put(path, task);

        // The timeout counts from this call, not from any earlier schedule for another path.
        handler.postDelayed(task, timeoutMillis);
    }

}
