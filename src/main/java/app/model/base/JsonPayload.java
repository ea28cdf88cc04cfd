/*
 * Carries a JSON object alongside the flag and integer handed to AuthResponse.
 */
package app.model.base;

import app.response.AuthResponse;

import org.json.JSONObject;

public class JsonPayload extends AuthResponse {

    public JSONObject json;

    public JsonPayload(boolean flag, int hmac) {
        super(flag, hmac);
    }
}
