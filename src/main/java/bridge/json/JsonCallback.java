/*
 * Callback interface that receives a named JSON result as a marker type.
 */
package bridge.json;

import org.json.JSONObject;

public interface JsonCallback extends JsonMarker {

    void onResult(String name, JSONObject data);
}
