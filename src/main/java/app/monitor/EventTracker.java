package app.monitor;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;

import android.app.Activity;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;
import com.android.ttcjpaysdk.ttcjpayapi.IH5PayCallback;
import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayDoFaceLive;

import app.analytics.PageEventReporter;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayObserver;
import com.android.ttcjpaysdk.ttcjpayapi.TTCJPayResult;

/**
 * The cashier's one event and callback centre: holds the common params every cashier event carries
 * and the track info of the goods being paid for, and sends each event, with the common params, to
 * the app log.
 */
public class EventTracker {
    private static final EventTracker INSTANCE = new EventTracker();

    private final JSONObject commonParams = new JSONObject();
    private JSONObject trackInfo = new JSONObject();
    private TTCJPayResult payResult;
    private BlockDialog blockDialog;
    private TTCJPayObserver observer;

    public static EventTracker getInstance() {
        return INSTANCE;
    }

    /** The cashier's general pay service; null when the cashier carries none. */
    public IGeneralPay getPayService() {
        return CJPayServiceManager.getInstance().getIService(IGeneralPay.class);
    }

    /** A pay has ended: the goods' track info belongs to it alone and is cleared. */
    public void onPayFinished() {
        setTrackInfo(null);
    }

    /** The phone-carrier service (masked number, auth token); null when the cashier carries none. */
    public ITTCJPayPhoneCarrierService getPhoneCarrierService() {
        return CJPayServiceManager.getInstance().getIService(ITTCJPayPhoneCarrierService.class);
    }

    /** Starts a face-live check with the page's scene, ticket, mode and cert app id. */
    public void startFaceLive(Activity activity, Map<String, String> params,
                              TTCJPayDoFaceLive.TTCJPayFaceLiveCallback callback) {
        TTCJPayDoFaceLive.doFaceLive(activity, params, callback);
    }

    /** Receives the outer pay's result as a JSON string (code, msg, extra). */
    public interface OuterPayCallback {
        void onPayResult(String result);
    }

    /** The outer pay's result callback, held by the host's callback registry. */
    public OuterPayCallback getOuterPayCallback() {
        return GaltaNorCallBackCenter.getInstance().getOuterPayCallback();
    }

    /** A copy of the common params (empty until some are set). */
    public synchronized JSONObject getCommonParams() {
        return copy(commonParams);
    }

    /** The track info of the goods being paid for (a copy; empty until set). */
    public synchronized JSONObject getTrackJson() {
        return copy(trackInfo);
    }

    /** Keeps the goods' track info for the pay events that follow; null clears it. */
    public synchronized void setTrackInfo(JSONObject info) {
        trackInfo = info == null ? new JSONObject() : copy(info);
    }

    /** Sends the event with the common params; the event's own params win on a clash. */
    public void track(String event, JSONObject params) {
        JSONObject data = getCommonParams();
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    data.put(key, params.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        PageEventReporter.sendEvent(event, data);
    }

    /** Writes the event with its params to the local diagnostic log (kept on the device, not sent). */
    public void logLocal(String event, JSONObject params) {
        i.g.a.c.log.DiagnosticLog.infoWithTag(event, params == null ? "{}" : params.toString(), true);
    }

    /** Writes to the local log which callback of a page ran, with its type, source and service. */
    public void trackDispatch(String page, String method, String source, String type, String service) {
        JSONObject params = new JSONObject();
        try {
            params.put("page", page);
            params.put("method", method);
            params.put("source", source == null ? "" : source);
            params.put("type", type);
            params.put("service", service);
        } catch (JSONException ignored) {
        }
        logLocal("wallet_rd_dispatch_method", params);
    }

    /** Opens a scheme from a cashier page, with the page's context. */
    public interface SchemeHandler {
        void openScheme(android.content.Context context, String scheme);
    }

    /** The host's older scheme opener: the scheme alone. */
    public interface LegacySchemeHandler {
        void openScheme(String scheme);
    }

    private SchemeHandler schemeHandler;
    private LegacySchemeHandler legacySchemeHandler;

    /** The host's scheme opener; null until the host sets one. */
    public synchronized SchemeHandler getSchemeHandler() {
        return schemeHandler;
    }

    public synchronized void setSchemeHandler(SchemeHandler handler) {
        schemeHandler = handler;
    }

    /** The host's older scheme opener; null until the host sets one. */
    public synchronized LegacySchemeHandler getLegacySchemeHandler() {
        return legacySchemeHandler;
    }

    public synchronized void setLegacySchemeHandler(LegacySchemeHandler handler) {
        legacySchemeHandler = handler;
    }

    /** The settings and bridge callers' name for {@link #track}. */
    public void trackEvent(String event, JSONObject params) {
        track(event, params);
    }

    /** A monitor (APM) event: its category, metrics and extra go to the performance service. */
    public void monitorEvent(String event, JSONObject category, JSONObject metric, JSONObject extra) {
        PerfServiceWrapper.getInstance().logApmEvent(event, category, metric, extra);
    }

    /**
     * The cashier's name for sending an event: its parts (params, track info, ...) are merged in order,
     * a later part's key winning, and sent with the common params.
     */
    public void onEvent(String event, JSONObject... parts) {
        JSONObject merged = new JSONObject();
        for (JSONObject part : parts) {
            if (part == null) {
                continue;
            }
            Iterator<String> keys = part.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                try {
                    merged.put(key, part.opt(key));
                } catch (JSONException ignored) {
                }
            }
        }
        track(event, merged);
    }

    /** The result of the last cashier session; null before one has ended. */
    public synchronized TTCJPayResult getPayResult() {
        return payResult;
    }

    public synchronized void setPayResult(TTCJPayResult result) {
        payResult = result;
    }

    /** The risk-control block the host handed in, shown before the cashier's own prompts; null when none. */
    public synchronized BlockDialog blockDialog() {
        return blockDialog;
    }

    public synchronized void setBlockDialog(BlockDialog dialog) {
        blockDialog = dialog;
    }

    /** A risk-control block dialog: shown over the activity, cancelable or not, then runs onDismiss. */
    public interface BlockDialog {
        void showBlockDialog(Activity activity, boolean cancelable, Runnable onDismiss);
    }

    /** Records how the cashier session ended (its result code), keeping the callback info it has. */
    public synchronized EventTracker setResultCode(int code) {
        payResult = new TTCJPayResult(code, payResult == null ? null : payResult.getCallBackInfo());
        return this;
    }

    /** Hands the session's result, with the callback info given, to the host's observer if one is set. */
    public void notifyPayResult(java.util.Map<String, String> callBackInfo) {
        TTCJPayResult result;
        TTCJPayObserver target;
        synchronized (this) {
            payResult = new TTCJPayResult(payResult == null ? TTCJPayResult.CODE_CANCELLED : payResult.getCode(), callBackInfo);
            result = payResult;
            target = observer;
        }
        if (target != null) {
            target.onPayCallback(result);
        }
    }

    public synchronized void setObserver(TTCJPayObserver observer) {
        this.observer = observer;
    }

    /** The result pages' name for {@link #setResultCode}. */
    public EventTracker setCode(int code) {
        return setResultCode(code);
    }

    /** The result pages' name for {@link #notifyPayResult}. */
    public void report(Map<String, String> callBackInfo) {
        notifyPayResult(callBackInfo);
    }

    /** The result page's name for ending the session with this code and telling the observer. */
    public void report(int resultCode) {
        setResultCode(resultCode);
        notifyPayResult(payResult.getCallBackInfo());
    }

    /** The counter dialogs' name for {@link #setResultCode}. */
    public void track(int resultCode) {
        setResultCode(resultCode);
    }

    /** The counter's name for sending an event with the params it built. */
    public void sendCallback(String event, JSONObject params) {
        track(event, params);
    }

    /** An error of the named cashier service, sent as a monitor event with its details. */
    public void reportError(String serviceName, JSONObject details) {
        monitorEvent(serviceName, null, null, details);
    }

    public void setAppId(String appId) {
        putCommon("app_id", appId);
    }

    public void setMerchantId(String merchantId) {
        putCommon("merchant_id", merchantId);
    }

    /** The cashier service (its number) the next events are about. */
    public void setService(String service) {
        putCommon("service", service);
    }

    private synchronized void putCommon(String key, String value) {
        try {
            commonParams.put(key, value == null ? "" : value);
        } catch (JSONException ignored) {
        }
    }

    private static JSONObject copy(JSONObject source) {
        try {
            return new JSONObject(source.toString());
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    private static final Logger LOGGER = new Logger();

    /** The tracker's error log. */
    public static Logger logger() {
        return LOGGER;
    }

    /** Writes a tracker-side problem to the system log under its tag, with the method it came from. */
    public static class Logger {
        public void error(String tag, String method, String message) {
            android.util.Log.e(tag, method + ": " + message);
        }
    }

    /** The cashier page methods' names: the callback info that goes with the result code set. */
    public synchronized EventTracker setCallbackInfo(Map<String, String> info) {
        payResult = new TTCJPayResult(payResult == null ? TTCJPayResult.CODE_CANCELLED : payResult.getCode(), info);
        return this;
    }

    /** Hands the result set so far (code and callback info) to the host's observer. */
    public void notifyResult() {
        TTCJPayResult result;
        synchronized (this) {
            result = payResult;
        }
        notifyPayResult(result == null ? null : result.getCallBackInfo());
    }

    public interface NotificationObserver {
        void onNotification(String data, String type);
    }

    private NotificationObserver notificationObserver;
    private final Map<Integer, IH5PayCallback> h5PayCallbacks = new java.util.HashMap<>();
    private int nextH5PayCallbackId;

    /** Who hears the notifications cashier pages send (ttcjpay.sendNotification); null when nobody. */
    public synchronized NotificationObserver getNotificationObserver() {
        return notificationObserver;
    }

    public synchronized void setNotificationObserver(NotificationObserver observer) {
        notificationObserver = observer;
    }

    /** Keeps a native pay callback for an H5 pay; the page answers it by the id returned. */
    public synchronized int putH5PayCallback(IH5PayCallback callback) {
        h5PayCallbacks.put(++nextH5PayCallbackId, callback);
        return nextH5PayCallbackId;
    }

    /** The callback kept under the id, taken out (each is answered once); null when none. */
    public synchronized IH5PayCallback getH5PayCallback(int id) {
        return h5PayCallbacks.remove(id);
    }
}
