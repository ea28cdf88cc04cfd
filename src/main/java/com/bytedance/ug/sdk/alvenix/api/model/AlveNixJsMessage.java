/*
 * Mutable holder for a JS message: function name, JSON params, callback id, type string and
 * integer version. Its fields are public as well as wrapped by getters and setters, so either
 * access path reads and writes the same values, and nothing is validated.
 */
package com.bytedance.ug.sdk.alvenix.api.model;

import org.json.JSONObject;

public class AlveNixJsMessage {
    public String mCallbackId;

    public String mFunc;

    public JSONObject mParams;

    public String mType;

    public int mVersion;

    public String getCallbackId() {
        return this.mCallbackId;
    }

    public String getFunc() {
        return this.mFunc;
    }

    public JSONObject getParams() {
        return this.mParams;
    }

    public String getType() {
        return this.mType;
    }

    public int getVersion() {
        return this.mVersion;
    }

    public void setCallbackId(String callbackId) {
        mCallbackId = callbackId;
    }

    public void setFunc(String func) {
        mFunc = func;
    }

    public void setParams(JSONObject params) {
        mParams = params;
    }

    public void setType(String type) {
        mType = type;
    }

    public void setVersion(int version) {
        mVersion = version;
    }
}
