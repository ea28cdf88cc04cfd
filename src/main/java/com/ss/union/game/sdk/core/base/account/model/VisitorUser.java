/*
 * Pairs a User with a token-validity flag for the external-storage guest file; its JSON is the
 * User's JSON with a token_valid key added, and fromJSON splits it back apart.
 */
package com.ss.union.game.sdk.core.base.account.model;

import org.json.JSONException;
import org.json.JSONObject;

public class VisitorUser {

    private static final String KEY_TOKEN_VALID = "token_valid";

    public User user;
    public boolean tokenValid;

    public VisitorUser(User user, boolean valid) {
        this.user = user;
        this.tokenValid = valid;
    }

    /**
     * Returns null only for null input; otherwise token_valid defaults to false when the key is
     * absent.
     */
    public static VisitorUser fromJSON(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        return new VisitorUser(User.parseUser(jsonObject),
                jsonObject.optBoolean(KEY_TOKEN_VALID));
    }

    public JSONObject toJSON() {
        JSONObject jsonObject = new JSONObject();
        try {

            // With a null user the result holds only token_valid.
            if (user != null) {
                jsonObject = user.toJson();
            }
            jsonObject.put(KEY_TOKEN_VALID, tokenValid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

}
