/*
 * Starts WeChat payments through the OpenSDK and tracks the tasks they create. startPay builds and
 * registers an IWXAPI, reports a register event and parses the payment string into a PayInfo.
 * createTask then makes a WxPayTask, keeps it as currentTask and files it in pendingTasks by
 * prepayId. getTask looks a task up by that id, and bindTask drops it again.
 */
package app.wxpay;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.ttcjpaysdk.base.service.ICJPayBasisPaymentService;
import com.alralin.nounsdk.noun_lite.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import i.a.a.a.pay.PayInfo;
import i.a.a.a.pay.PayResultListener;
import i.a.a.a.pay.PayTask;
import i.a.a.a.pay.PayTaskHolder;
import pay.report.PayResIdException;
import pay.report.WxNotInstalledException;
import pay.report.WxUnsupportedException;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

//微信支付管理类
public final class WxPayManager extends PayTaskHolder {
    private static WxPayManager instance;
    /**
     * Keyed by prepayId. A repeated prepayId replaces the older task, and entries leave only
     * through bindTask.
     */
    private Map<String, PayTask> pendingTasks = new HashMap<>();

    /**
     * Clears currentTask first, so a null payInfo or either exception leaves none set. Only payWay
     * 1 passes. A null api, which createApi returns for an empty appId, counts as not installed.
     */
    private PayTask createTask(IWXAPI iwxapi, PayInfo payInfo, PayResultListener payResultListener, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback) throws WxNotInstalledException, WxUnsupportedException {
        this.currentTask = null;
        if (payInfo == null) {
            return null;
        }
        if (payInfo.payWay != 1) {
            throw new WxUnsupportedException();
        }
        if (iwxapi == null || !iwxapi.isWXAppInstalled()) {
            throw new WxNotInstalledException();
        }
        WxPayTask wxPayTask = new WxPayTask(iwxapi, payInfo, payResultListener, getInstance(), onPayResultCallback);
        this.currentTask = wxPayTask;
        this.pendingTasks.put(payInfo.prepayId, wxPayTask);
        return this.currentTask;
    }

    public static WxPayManager getInstance() {
        if (instance == null) {
            instance = new WxPayManager();
        }
        return instance;
    }

    /**
     * Returns null for a null or empty appId. Otherwise the API is built on the application
     * context, not the passed activity.
     */
    private IWXAPI createApi(Context context, String appId) {
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        return WXAPIFactory.createWXAPI(context.getApplicationContext(), appId, true);
    }

    @Override // i.a.a.a.pay.PayTaskHolder
    public void bindTask(PayTask payTask) {
        if (payTask == this.currentTask) {
            this.currentTask = null;
        }
        if (payTask instanceof WxPayTask) {
            String orderId = ((WxPayTask) payTask).getOrderId();
            this.pendingTasks.remove(orderId);
        }
    }

    /**
     * The register event goes out before the parameters are checked, so it is reported even when
     * PayResIdException follows. is_install is 1 here, and the install check happens later in
     * createTask. status is 1 only when registerApp succeeded.
     */
    public PayTask startPay(Activity activity, String appId, String payParams, PayResultListener payResultListener, ICJPayBasisPaymentService.OnPayResultCallback onPayResultCallback) throws WxNotInstalledException, WxUnsupportedException, PayResIdException {
        this.currentTask = null;
        IWXAPI api = createApi(activity, appId);
        boolean registered = false;
        String sdkVersion = "";
        if (api != null) {
            registered = api.registerApp(appId);
            sdkVersion = formatSdkVersion(api.getWXAppSupportAPI());
        }
        JSONObject eventParams = new JSONObject();
        try {
            eventParams.put("method", "wxpay");
            eventParams.put("status", registered ? 1 : 0);
            eventParams.put("is_install", 1);
            eventParams.put("other_sdk_version", sdkVersion);
        } catch (Exception unused) {
        }
        if (onPayResultCallback != null) {
            onPayResultCallback.onEvent("wallet_register_sdk", eventParams.toString());
        }
        PayInfo payInfo = PayInfo.parse(payParams);
        if (payInfo.isWxParamsIncomplete()) {
            throw new PayResIdException(R.string.cj_pay_params_empty);
        }
        return createTask(api, payInfo, payResultListener, onPayResultCallback);
    }

    public PayTask getTask(String orderId) {
        return this.pendingTasks.get(orderId);
    }

    public String formatSdkVersion(int supportApi) {
        String hexString = Integer.toHexString(supportApi);
        if (hexString.length() < 2) {
            return "";
        }
        String version = hexString.charAt(1) + ".";
        String substring = hexString.substring(2);
        while (substring.length() > 1) {
            version = version + Integer.parseInt(substring.substring(0, 2), 16) + ".";
            substring = substring.substring(2);
        }
        return version.substring(0, version.length() - 1);
    }
}
