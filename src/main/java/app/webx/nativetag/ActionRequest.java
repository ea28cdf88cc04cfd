/*
 * Holds one parsed component action: target id, method name, payload.
 */
package app.webx.nativetag;

import org.json.JSONObject;

public class ActionRequest {
    public int id;
    public String methodName;
    public JSONObject data;
}
