/*
 * Keeps an estimate of server time and the latest configuration response, and refreshes both
 * through a background request task. init registers a connectivity receiver and starts the first
 * refresh. Later refreshes come from network changes, from a timer set by the response's
 * next_time, or from direct calls. Each success pairs the server clock with the device's
 * elapsed-realtime counter so currentServerTime can extrapolate, then hands the response to the
 * config manager's updateRedDot. refresh and updateFromOthers do nothing before init.
 */
package timesync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.bytedance.ug.sdk.alvenix.api.callback.IRequestNetworkCallback;
import com.bytedance.ug.sdk.alvenix.utils.NetworkUtils;

import ads.manager.AlveNixConfigManager;
import app.reward.task.CheckRewardTask;
import lucky.download.TaskExecutor;

import java.util.Iterator;
import java.util.Objects;

import org.json.JSONObject;

/**
 * 与服务端同步时间，并缓存最近一次下发的配置
 */
public class LocalConfigStore {
    private volatile boolean requesting = false;
    private boolean initialized = false;
    private volatile long serverTimeMs;
    private volatile long syncElapsedMs;
    private JSONObject lastResponse = null;

    public static LocalConfigStore getInstance() {
        return InstanceHolder.get();
    }

    // 时钟同步方案
    public void init() {
        // Later calls return early, so the receiver is not registered again.
        if (initialized) return;
        initialized = true;
        registerNetworkReceiver();
        refresh("init");
    }

    private void scheduleRefresh(long nextTime) {
        long now = currentServerTime();
        long next = nextTime;
        // Skips when either time is not positive. For example, next_time 600 gives 600000 ms, and
        // a current time of 590000 ms yields a 10000 ms delay.
        if (next <= 0 || now <= 0) return;
        long delay = next - now;
        if (delay <= 0) return;
        // Runs on the main looper. If a request is still in flight when the timer fires, refresh
        // drops it and the timer chain stops.
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                refresh("countDown");
            }
        }, delay);
    }

    public void refresh(final String reason) {
        if (!initialized) return;
        // Only one request runs at a time; calls made while one is in flight are dropped, not
        // queued.
        if (requesting) return;
        requesting = true;
        TaskExecutor.execute(new CheckRewardTask(new IRequestNetworkCallback() {
            @Override
            public void onFailed(int errorCode, String errorMsg) {
                requesting = false;
            }

            @Override
            public void onSuccess(JSONObject resp) {
                requesting = false;
                // cur_time arrives in seconds, so 500 becomes 500000 ms. A missing or zero value
                // falls back to the device clock.
                serverTimeMs = resp.optLong("cur_time") * 1000; // 单位毫秒
                if (serverTimeMs == 0) {
                    serverTimeMs = System.currentTimeMillis();
                }
                syncElapsedMs = SystemClock.elapsedRealtime();
                lastResponse = resp;
                AlveNixConfigManager.getInstance().updateRedDot(reason, resp);
                // 下次刷新时间
                long nextTime = resp.optLong("next_time") * 1000; //单位毫秒
                // Only a positive next_time arms another timer, which keeps the refreshes chained.
                if (nextTime > 0) {
                    scheduleRefresh(nextTime);
                }
            }
        }));
    }

    /**
     * Shallow comparison: same key count, and each key of a is present in b with a value that
     * Objects.equals accepts. Two nulls match.
     */
    private boolean jsonEquals(JSONObject a, JSONObject b) {
        if (a == null && b == null) return true;
        if (a == null || b == null) return false;
        if (a.length() != b.length()) return false;
        try {
            Iterator<String> it = a.keys();
            while (it.hasNext()) {
                String key = it.next();
                if (!b.has(key)) return false;
                Object va = a.opt(key);
                Object vb = b.opt(key);
                if (!Objects.equals(vb, va)) return false;
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public void updateFromOthers(JSONObject remote) {
        if (!initialized) return;
        // Only a differing response replaces the cache and reaches updateRedDot. A null remote
        // clears a non-null cache.
        if (!jsonEquals(remote, lastResponse)) {
            lastResponse = remote;
            AlveNixConfigManager.getInstance().updateRedDot("by_others", lastResponse);
        }
    }

    public JSONObject getLastResponse() {
        return lastResponse;
    }

    private void registerNetworkReceiver() {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    long now = System.currentTimeMillis();
                    // Ignores broadcasts that arrive within 1000 ms of the last handled one.
                    if (now - lastChangeMs < 1000) return;
                    lastChangeMs = now;
                    refresh("networkChange");
                }
            }

            // Starts at zero, so the first broadcast with a network available always passes the
            // 1000 ms check.
            public long lastChangeMs;
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AlveNixConfigManager
                .getInstance()
                .getContext()
                .registerReceiver(receiver, filter);
    }

    public long currentServerTime() {
        if (serverTimeMs <= 0) return System.currentTimeMillis();
        // For example, synced at elapsed 10000 ms and now at 13000 ms, this returns the stored
        // server time plus 3000 ms.
        long delta = SystemClock.elapsedRealtime() - syncElapsedMs;
        return serverTimeMs + delta;
    }

    private LocalConfigStore() {
    }

    public static class InstanceHolder {
        private static LocalConfigStore instance = new LocalConfigStore();

        public static LocalConfigStore get() {
            return instance;
        }
    }
}
