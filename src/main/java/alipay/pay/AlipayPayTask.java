/*
 * Runs one Alipay payment and reports how it went. doPay builds the order string from payInfo,
 * sends a "wallet_pay_by_sdk" event through payCallback, and calls AlipayUtils.pay inside a
 * BackgroundTask. It then posts the returned string to a Handler on the main looper, which hands
 * non-null strings to handleCallback. notifyResult turns a result string into a numeric status for
 * the PayResultListener and sends a "wallet_pay_callback" event. The activity is held only through
 * the WeakReference set in initHandler, so a collected activity ends or empties the attempt rather
 * than being kept alive.
 */
package alipay.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;

import i.a.a.a.pay.AbstractPayTask;
import i.a.a.a.pay.PayInfo;
import i.a.a.a.pay.PayResultListener;

import app.monitor.EventTracker;
import pay.report.BackgroundTask;

import java.lang.ref.WeakReference;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipayPayTask extends AbstractPayTask {
    /**
     * Held weakly so the task does not keep the activity alive; doPay stops before paying once it
     * has been collected.
     */
    private WeakReference<Activity> activityRef;
    /**
     * Reported in both events. doPay fills it from AlipayUtils, which records the version only
     * after a pay call, so the first payment in a process reports "".
     */
    private String otherSdkVersion;
    private Handler handler;

    public AlipayPayTask(Activity activity, PayInfo payInfo, PayResultListener payResultListener, AlipayPaymentManager alipayPaymentManager, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback) {
        super(payInfo, payResultListener, alipayPaymentManager, onPayResultCallback);
        initHandler(activity);
    }

    @Override
    public void doPay()
    {

        new BackgroundTask()
        {
            @Override
            public void run()
            {
                Message resultMessage;

                // When the activity is gone nothing is posted, so the handler never sees a result
                // for this attempt.
                if(AlipayPayTask.this.activityRef.get() == null)
                {
                    return;
                }
                JSONObject params;
                try {
                    String strRealUrl = AlipayPayTask.this.payInfo.url;
                    // A ready-made url wins; otherwise the parts are joined, e.g. orderInfo "a=1",
                    // sign "s", signType "t" gives a=1&sign="s"&sign_type="t".
                    if (TextUtils.isEmpty(strRealUrl)) {
                        strRealUrl = String.format("%s&sign=\"%s\"&sign_type=\"%s\"", AlipayPayTask.this.payInfo.orderInfo, AlipayPayTask.this.payInfo.sign, AlipayPayTask.this.payInfo.signType);
                    }
                    setOtherSdkVersion(AlipayPayTask.this, AlipayUtils.getSdkVersion());
                    params = new JSONObject();
                    // A failure while filling params is swallowed, so the event still goes out
                    // with whatever keys were added and the payment proceeds.
                    try {
                        params.put("method", "alipay");
                        params.put("is_install", AlipayUtils.isAlipayInstalled(AlipayPayTask.this.activityRef.get()) ? 1 : 0);
                        params.put("other_sdk_version", AlipayPayTask.this.otherSdkVersion);
                    } catch (Exception e) {
                    }
                    if (AlipayPayTask.this.payCallback != null) {
                        AlipayPayTask.this.payCallback.onEvent("wallet_pay_by_sdk", params.toString());
                    }
                    //调用支付宝支付
                    resultMessage = Message.obtain(AlipayPayTask.this.handler, 0, AlipayUtils.pay(AlipayPayTask.this.activityRef.get(), strRealUrl));
                    // Delivers the SDK result string with what 0 to the main-looper handler, so
                    // handleCallback runs on the main thread and not on this one.
                    resultMessage.sendToTarget();

                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure still posts an empty string, which is non-null and therefore
                    // still reaches handleCallback.
                    Message.obtain(AlipayPayTask.this.handler, 0, "").sendToTarget();
                }
            }
        }.start();
    }

    /**
     * Static accessors for private state; the four PayInfo getters all return the same payInfo,
     * and getPayCallback and getResultCallback both return payCallback.
     */
    public static WeakReference getActivityRef(AlipayPayTask task)
    {
        return task.activityRef;
    }

    public static PayInfo getPayParams(AlipayPayTask task)
    {
        return task.payInfo;
    }
    public static PayInfo getOrderParams(AlipayPayTask task)
    {
        return task.payInfo;
    }
    public static PayInfo getMerchantParams(AlipayPayTask task)
    {
        return task.payInfo;
    }
    public static PayInfo getSignParams(AlipayPayTask task)
    {
        return task.payInfo;
    }
    public static ICJPayBasisPaymentService.OnPayResultCallback getPayCallback(AlipayPayTask task)
    {
        return task.payCallback;
    }
    public static Handler getHandler(AlipayPayTask task)
    {
        return task.handler;
    }
    public static String getOtherSdkVersion(AlipayPayTask task)
    {
        return task.otherSdkVersion;
    }
    public static ICJPayBasisPaymentService.OnPayResultCallback getResultCallback(AlipayPayTask task)
    {
        return task.payCallback;
    }
    /**
     * Returns the value it stores, so a caller can assign and use it in one expression.
     */
    public static String setOtherSdkVersion(AlipayPayTask task,String sdkVersion)
    {
        task.otherSdkVersion = sdkVersion;
        return sdkVersion;
    }

    @Override
    public void cancel() {
    }

    @Override
    public void notifyResult(String resultStatus, PayResultListener listener) {
        final JSONObject jsonObject;
        // Only the text inside resultStatus={...} is compared: "9000" gives status 0, "6001" gives
        // 2, and anything else, including "" for a missing marker, gives 1.
        String result = parseResultStatus(resultStatus);
        int status;

        if((!"9000".equals(result))) {
            if ("6001".equals(result)) {
                status = 2;
            } else {
                status = 1;
            }
        }
        else
        {
            status = 0;
        }


        jsonObject = new JSONObject();

        // If a put fails partway, the keys added so far are kept, and the event and the listener
        // call below still happen.
        try {
            jsonObject.put("method", "alipay");
            jsonObject.put("error_code", result);
            jsonObject.put("error_message", resultStatus);
            jsonObject.put("is_install", AlipayUtils.isAlipayInstalled(this.activityRef.get())? 1:0);
            jsonObject.put("other_sdk_version", otherSdkVersion);
            // Common tracker params are copied in as strings after the fixed keys, so a common key
            // with the same name replaces method, error_code or the others.
            JSONObject commonParams = EventTracker.getInstance().getCommonParams();
            if(commonParams != null)
            {
                Iterator jsonKeysIterator = commonParams.keys();
                while (jsonKeysIterator.hasNext())
                {
                    String key = (String) jsonKeysIterator.next();
                    jsonObject.put(key, commonParams.optString(key));
                }
            }
            // For "4000" the detail fields come from the embedded response JSON; if it cannot be
            // found, optString yields empty strings.
            if ("4000".equals(result)){
                JSONObject parsedResponse = parseResponseJson(resultStatus);
                jsonObject.put("sub_code", parsedResponse.optString("code"));
                jsonObject.put("sub_msg", parsedResponse.optString("sub_msg"));
            }
        }catch (Exception e)
        {
        }
        if(payCallback != null)
        {
            payCallback.onEvent("wallet_pay_callback", jsonObject.toString());
        }
        // The listener gets the extracted code, not the full resultStatus string.
        listener.onResult(status, result);
    }

    public void initHandler(Activity activity)
    {

        // Bound to the main looper so handleMessage runs on the main thread whichever thread
        // posted; a null obj is dropped.
        this.handler = new Handler(Looper.getMainLooper())
        {
            @Override
            public void handleMessage(Message message)
            {
                String obj = (String) message.obj;
                if (obj != null)
                {
                    AlipayPayTask.this.handleCallback(obj);
                }
            }
        };
        this.activityRef = new WeakReference<>(activity);
    }

    /**
     * Returns the text after the first startMarker up to the next endMarker, or to the end when
     * endMarker is null; "" when startMarker is absent.
     */
    private String extractBetween(String source, String startMarker, String endMarker) {
        int startIndex = source.indexOf(startMarker);
        if (startIndex < 0) {
            return "";
        }
        startIndex += startMarker.length();
        try {
            if (endMarker != null) {
                // If endMarker does not occur after the start, indexOf gives -1 and substring
                // throws, so the catch returns the whole source instead.
                return source.substring(startIndex, source.indexOf(endMarker, startIndex));
            }
            return source.substring(startIndex);
        } catch (Exception e) {
            e.printStackTrace();
            return source;
        }
    }

    private String parseResultStatus(String payInfo) {
        try {
            // e.g. "resultStatus={9000};memo={}" gives "9000"; input without the marker gives "".
            return this.extractBetween(payInfo, "resultStatus={", "}");
        } catch (Throwable ignored) {
            return "";
        }
    }

    private JSONObject parseResponseJson(String payInfo) {
        String response = this.extractBetween(payInfo, "alipay_trade_app_pay_response\":", "}");
        if (!response.isEmpty()) {
            // extractBetween drops the end marker, so the closing brace is put back; an empty
            // extraction stays empty, new JSONObject("") throws, and an empty object is returned.
            response = response + "}";
        }

        try {
            return new JSONObject(response);
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }
}
