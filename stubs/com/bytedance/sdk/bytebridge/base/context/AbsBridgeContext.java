/*
 * Stand-in for the byte bridge's call context (com.bytedance.sdk.bytebridge, can't be had): one call
 * from a page (method name, params, the view it came from); its answer is handed to callback() and
 * kept as the last result.
 */
package com.bytedance.sdk.bytebridge.base.context;

import com.bytedance.sdk.bytebridge.base.result.BridgeSyncResult;

import org.json.JSONObject;

public abstract class AbsBridgeContext {
    private final String name;
    private final JSONObject params;
    private final IBridgeView bridgeView;
    private BridgeSyncResult lastResult;

    protected AbsBridgeContext(String name, JSONObject params, IBridgeView bridgeView) {
        this.name = name;
        this.params = params == null ? new JSONObject() : params;
        this.bridgeView = bridgeView;
    }

    public String getName() {
        return name;
    }

    public JSONObject getParams() {
        return params;
    }

    public IBridgeView getBridgeView() {
        return bridgeView;
    }

    public BridgeSyncResult getLastResult() {
        return lastResult;
    }

    /** Keeps the result and hands it to the caller. */
    public void monitorAndCallback(BridgeSyncResult result) {
        lastResult = result;
        callback(result);
    }

    protected abstract void callback(BridgeSyncResult result);
}
