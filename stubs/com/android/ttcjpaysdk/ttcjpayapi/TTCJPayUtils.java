/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) entry point TTCJPayUtils: holds
 * the host's settings (context, app id, device id, environment, monitor, observer, request and risk
 * params), fills the cashier's host settings (app.monitor.AdConfig2) on init and runs a cashier session. No cashier exists here, so a session ends as the user closing it:
 * the observer gets a cancelled result on the main thread. A payment stays unpaid; only a test's own
 * call to setResultCodeForTest may make the next session report another code.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TTCJPayUtils {
    private static final TTCJPayUtils INSTANCE = new TTCJPayUtils();
    private static Integer resultCodeForTest;

    private Context context;
    private String aid;
    private String did;
    private int serverType;
    private String boeEnv;
    private TTCJPayMonitor monitor;
    private boolean usingGecko;
    private boolean usingTTNet;
    private boolean initialized;
    private Map<String, String> requestParams;
    private Map<String, String> riskInfoParams;
    private TTCJPayObserver observer;

    public static TTCJPayUtils getInstance() {
        return INSTANCE;
    }

    /** Test hook: the code the next session reports instead of cancelled (used once). */
    public static void setResultCodeForTest(int code) {
        resultCodeForTest = code;
    }

    public TTCJPayUtils setContext(Context context) {
        this.context = context;
        return this;
    }

    public TTCJPayUtils setAid(String aid) {
        this.aid = aid;
        return this;
    }

    public TTCJPayUtils setDid(String did) {
        this.did = did;
        return this;
    }

    public TTCJPayUtils setServerType(int serverType) {
        this.serverType = serverType;
        return this;
    }

    public TTCJPayUtils setBoeEnv(String boeEnv) {
        this.boeEnv = boeEnv;
        return this;
    }

    public TTCJPayUtils setMonitor(TTCJPayMonitor monitor) {
        this.monitor = monitor;
        return this;
    }

    public TTCJPayUtils setIsUsingGecko(boolean usingGecko) {
        this.usingGecko = usingGecko;
        return this;
    }

    public TTCJPayUtils setIsUsingTTNet(boolean usingTTNet) {
        this.usingTTNet = usingTTNet;
        return this;
    }

    public TTCJPayUtils setRequestParams(Map<String, String> params) {
        this.requestParams = params == null ? null : new HashMap<>(params);
        return this;
    }

    public TTCJPayUtils setRiskInfoParams(Map<String, String> params) {
        this.riskInfoParams = params == null ? null : new HashMap<>(params);
        return this;
    }

    public TTCJPayUtils setObserver(TTCJPayObserver observer) {
        this.observer = observer;
        return this;
    }

    /** Starts the cashier: its host settings take the application context, the aid and the did. */
    public void init() {
        initialized = context != null;
        if (initialized) {
            app.monitor.AdConfig2.appContext = context.getApplicationContext();
            app.monitor.AdConfig2.aid = aid;
            app.monitor.AdConfig2.did = did;
        }
    }

    /** Opens the cashier for the request params set; the session's result goes to the observer. */
    public void execute() {
        final TTCJPayObserver target = observer;
        final int code;
        if (resultCodeForTest != null) {
            code = resultCodeForTest;
            resultCodeForTest = null;
        } else {
            code = TTCJPayResult.CODE_CANCELLED;
        }
        final Map<String, String> info = new HashMap<>();
        if (requestParams != null && requestParams.containsKey("trade_no")) {
            info.put("trade_no", requestParams.get("trade_no"));
        }
        if (monitor != null) {
            monitor.monitorEvent("cashier_session", null, null, null);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onPayCallback(new TTCJPayResult(code, info));
                }
            }
        });
    }

    /** Ends the session: drops the observer and the request's params. */
    public void releaseAll() {
        observer = null;
        requestParams = null;
        riskInfoParams = null;
    }
}
