/*
 * Parses a JSON answer string in the constructor into a numeric code, a description and a data
 * object, and treats a code of zero as success.
 */
package app.model;

import com.bytedance.sdk.dp.utils.JSON;

import org.json.JSONObject;

public class ApiResponse<T> {
    private int code;
    private String desc;
    /**
     * Public so that a subclass such as ProductSearchResult can read its fields from it right
     * after super returns.
     */
    public JSONObject data;

    public ApiResponse(String jsonStr) {
        JSONObject json = JSON.build(jsonStr);
        code = JSON.getInt(json, "code");
        desc = JSON.getString(json, "desc");
        data = JSON.getJsonObject(json, "data");
    }

    public boolean isSuccess() {
        return code == 0;
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
