package app.ug.sdk.core.model;

import org.json.JSONObject;

/**
 * A passport account answer: the whole result and its "data" object. parse() reads the account's
 * user id from the data; subclasses read their own fields after it.
 */
public class Account {
    private JSONObject result;
    private JSONObject data;
    public long userId;

    public Account() {
    }

    /** An answer of the form {"data": {...}}. */
    public Account(JSONObject result) {
        this(result, result == null ? null : result.optJSONObject("data"));
    }

    public Account(JSONObject result, JSONObject data) {
        this.result = result;
        this.data = data;
    }

    public JSONObject getData() {
        return data;
    }

    public void parse() throws Exception {
        if (data == null) {
            throw new IllegalStateException("account answer without data");
        }
        userId = data.optLong("user_id");
    }
}
