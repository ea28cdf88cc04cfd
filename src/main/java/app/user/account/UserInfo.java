/*
 * Extends the base Account model with a display name, avatar URL and description, read from the
 * data object after the base parse.
 */
package app.user.account;

import org.json.JSONObject;

import app.ug.sdk.core.model.Account;

public class UserInfo extends Account {

    public String avatarUrl, description, name;

    public UserInfo() {
        super();
    }

    public UserInfo(JSONObject result) {
        super(result);
    }

    public UserInfo(JSONObject result, JSONObject data) {
        super(result, data);
    }

    /**
     * The name comes from "name" if that key exists, otherwise from "username". If neither key
     * exists, the name is left unchanged. optString gives an empty string for a missing avatar_url
     * or description.
     */
    private static void parseUser(UserInfo user, JSONObject data) throws Exception {
        if (data.has("name")) {
            user.name = data.optString("name");
        } else if (data.has("username")) {
            user.name = data.optString("username");
        }

        user.avatarUrl = data.optString("avatar_url");
        user.description = data.optString("description");
    }

    @Override
    public void parse() throws Exception {
        // Runs the base parse first, then reads the extra fields from getData().
        super.parse();
        parseUser(this, getData());
    }
}
