package app.config.update;

import android.text.TextUtils;

import com.bytedance.ug.sdk.alvenix.utils.Logger;

import ads.manager.AlveNixConfigManager;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton that polls every 100 ms, starting at once, until AlveNixConfigManager reports a
 * non-empty device id, then passes it to the listener and stops.
 */
public class ConfigUpdateManager {
    private Timer timer;

    private TimerTask timerTask;

    private ConfigListener listener;

    public interface ConfigListener {
        void onConfigUpdate(String config);
    }

    //静态内部类实现单例模式
    public static class InstanceHolder {
        private static ConfigUpdateManager instance = new ConfigUpdateManager();

        public static ConfigUpdateManager get() {
            return instance;
        }
    }

    private ConfigUpdateManager() {}

    public static ConfigUpdateManager getInstance() {
        return InstanceHolder.get();
    }

    /**
     * Cancels both the timer and its task and drops them; safe to call when nothing is scheduled.
     */
    private void cancelTasks() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Each call cancels any earlier timer, creates a new Timer, and replaces the listener,
     * so only the newest listener is notified.
     */
    public void startListening(ConfigListener listener) {
        cancelTasks();
        timer = new Timer();
        this.listener = listener;
        timerTask = new TimerTask() {
            @Override
            public void run() {
                String newConfig = AlveNixConfigManager.getInstance().getDeviceId();
                // An empty or null id means not ready yet; the task keeps running and tries again
                // on the next tick.
                if (TextUtils.isEmpty(newConfig)) {
                    return;
                }
                Logger.d("alvenix", "ConfigUpdateManager onConfigUpdate");
                if (ConfigUpdateManager.this.listener != null) {
                    ConfigUpdateManager.this.listener.onConfigUpdate(newConfig);
                }

                // Stops polling after the first delivery, so the listener is called at most once
                // per start.
                cancelTasks();
            }
        };
        timer.schedule(timerTask, 0, 100);
    }
}
