// Stand-in for the downloader library's restart counter (com.ss.android.downloadlib, not served): how often a url's task was restarted after space was cleared.
package com.ss.android.downloadlib.addownload.optimize;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DownloadOptimizationManager {
    private static final DownloadOptimizationManager INSTANCE = new DownloadOptimizationManager();
    private final Map<String, Integer> restarts = new ConcurrentHashMap<>();

    public static DownloadOptimizationManager getInstance() {
        return INSTANCE;
    }

    public void addRestartTask(String url) {
        Integer count = restarts.get(url);
        restarts.put(url, count == null ? 1 : count + 1);
    }

    public int getRestartTaskTimes(String url) {
        Integer count = url == null ? null : restarts.get(url);
        return count == null ? 0 : count;
    }
}
