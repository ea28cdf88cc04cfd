/*
 * Holds one bridge message as type, payload, request id and a bridge-event flag, and converts it
 * from and to a JSON object under fixed keys.
 */
package bridge.event;

import android.support.annotation.NonNull;

import org.json.JSONException;
import org.json.JSONObject;

public class BridgeMessage {
    @NonNull
    public String type;
    public JSONObject payload;
    public String requestId;
    /**
     * Starts as true for new messages, but parse sets it to false when the key is absent.
     */
    public boolean bridgeEvent = true;

    private static final String TYPE_KEY = "type";
    private static final String PAYLOAD_KEY = "payload";
    private static final String REQUEST_ID_KEY = "requestId";
    private static final String BRIDGE_EVENT_KEY = "__isBridgeEvent__";


    public BridgeMessage() {

    }

    /**
     * Missing keys yield empty type and requestId, a null payload and a false flag; if the text is
     * not valid JSON, the error is only printed and every field keeps its old value.
     */
    public void parse(String msg) {
        try {
            JSONObject params = new JSONObject(msg);
            type = params.optString(TYPE_KEY);
            payload = params.optJSONObject(PAYLOAD_KEY);
            requestId = params.optString(REQUEST_ID_KEY);
            bridgeEvent = params.optBoolean(BRIDGE_EVENT_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * putOpt skips null values, so a null type, payload or requestId is left out of the output
     * rather than written as null.
     */
    public String toJson() {
        JSONObject params = new JSONObject();
        try {
            params.putOpt(TYPE_KEY, type);
            params.putOpt(PAYLOAD_KEY, payload);
            params.putOpt(REQUEST_ID_KEY, requestId);
            params.putOpt(BRIDGE_EVENT_KEY, bridgeEvent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params.toString();
    }
}
