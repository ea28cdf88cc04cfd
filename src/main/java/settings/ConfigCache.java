/*
 * Process-wide holder that keeps only the first JSON configuration handed to it. When that first
 * copy is stored, it tells every registered listener, passing code 0.
 */
package settings;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 单例，缓存首次收到的配置，并通知监听者
 */
public class ConfigCache {
    private CopyOnWriteArrayList<ConfigListener> listeners = new CopyOnWriteArrayList<>();

    public static ConfigCache getInstance() {
        return InstanceHolder.get();
    }

    private JSONObject cached;

    private ConfigCache() {

    }

    public void addListener(ConfigListener listener) {
        listeners.add(listener);
    }

    private void notifyListeners() {
        for (ConfigListener l : listeners) {
            l.onUpdate(0);
        }
    }

    /**
     * Returns true both when it stores the data and when a copy already exists. Returns false only
     * if re-parsing fails, which leaves the cache empty.
     */
    public synchronized boolean storeIfAbsent(JSONObject data) {
        if (cached == null) {
            try {
                // Round-trips through text so the cache owns its own object, unaffected by later
                // edits to the caller's.
                cached = new JSONObject(data.toString());
                notifyListeners();
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public static class InstanceHolder {
        private static final ConfigCache instance = new ConfigCache();

        public static ConfigCache get() {
            return instance;
        }
    }
}
