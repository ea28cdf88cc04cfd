package app.sdk.shop.core.base;

import org.json.JSONObject;

/**
 * The common part of a content-API answer: its code ("ret", 0 on success), message, request id,
 * raw JSON and the parsed data.
 */
public class ApiResult<T> {
    private int code = -1;
    private String msg;
    private String reqId;
    private T data;
    private JSONObject rawJson;

    /** Reads ret (or code), msg and req_id from the answer; a null answer leaves all as they are. */
    public void parseBase(JSONObject json) {
        if (json == null) {
            return;
        }
        code = json.has("ret") ? json.optInt("ret", -1) : json.optInt("code", -1);
        msg = json.optString("msg", null);
        reqId = json.optString("req_id", null);
    }

    public boolean isSuccess() {
        return code == 0;
    }

    /** Whether the answer can be used: by default, whether it succeeded. */
    public boolean isValid() {
        return isSuccess();
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReqId() {
        return reqId;
    }

    /** The request id under its longer name. */
    public String getRequestId() {
        return reqId;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public JSONObject getRawJson() {
        return rawJson;
    }

    public void setRawJson(JSONObject rawJson) {
        this.rawJson = rawJson;
    }
}
