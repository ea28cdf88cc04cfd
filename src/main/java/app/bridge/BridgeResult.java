package app.bridge;

import org.json.JSONObject;

/** The answer of a page method: code 0 with its data on success, another code with a message on failure. */
public class BridgeResult {
    public static final int CODE_SUCCESS = 0;
    public static final int CODE_FAILURE = 1;

    private int code;
    private String msg;
    private JSONObject data;

    private BridgeResult(int code, String msg, JSONObject data) {
        this.code = code;
        this.msg = msg;
        this.data = data;
    }

    public static BridgeResult success(JSONObject data) {
        return new BridgeResult(CODE_SUCCESS, "success", data);
    }

    public static BridgeResult failure() {
        return failure("fail");
    }

    public static BridgeResult failure(String msg) {
        return failure(msg, null);
    }

    public static BridgeResult failure(String msg, JSONObject data) {
        return new BridgeResult(CODE_FAILURE, msg, data);
    }

    public BridgeResult setCode(int code) {
        this.code = code;
        return this;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public JSONObject getData() {
        return data;
    }
}
