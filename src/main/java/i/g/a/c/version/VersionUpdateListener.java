/*
 * Callback for settings JSON, called on each successful onNotify and once on registration if
 * settings are already cached.
 */
package i.g.a.c.version;

import org.json.JSONObject;

public interface VersionUpdateListener {
    void onUpdated(JSONObject settings);
}
