/*
 * Callback that receives a URL together with the JSON object for it.
 */
package app.update.stats;

import org.json.JSONObject;

public interface JsonCallback {
    void onResult(String url, JSONObject data);
}
