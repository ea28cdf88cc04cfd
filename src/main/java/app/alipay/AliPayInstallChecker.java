/*
 * Starts an Alipay authorization login and reports its outcome, and also checks whether the Alipay
 * app is present or opens a page to download it. startAuth first checks the sign string and the
 * current top activity. It then runs the SDK's authV2 call on TaskExecutor, wraps the result map
 * and the callback in an AuthRequestHolder, and posts that holder as message 0 to callbackHandler.
 * That handler runs on the main looper, so results from the background path reach the callback on
 * the main thread, while the two early failures are reported on the caller's thread.
 */
package app.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.alipay.sdk.app.AuthTask;
import app.util.ActivityUtils;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import lucky.download.TaskExecutor;
import ads.utils.ResultCallback;

import app.auth.alipay.AlipayAuthBean;
import app.auth.alipay.AuthResult;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayInstallChecker {

    private static final ArrayMap<Activity, Boolean> activeActivities = new ArrayMap<>();

    // 通用的用户授权登录请求
    private static final Handler callbackHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == 0) {
                AuthRequestHolder alipayAuthHolder = (AuthRequestHolder) msg.obj;
                // AuthResult reads the SDK result map; the outcome counts as success only when
                // resultStatus is exactly "9000" and resultCode is exactly "200", so a null or any
                // other value for either one takes the failure branch.
                AuthResult authResult = new AuthResult(alipayAuthHolder.getExtraParams());
                String resultStatus = authResult.getResultStatus();
                String resultCode = authResult.getResultCode();
                String authCode = authResult.getAuthCode();
                String userId = authResult.getUserId();
                final ResultCallback<AlipayAuthBean> callback = ((AuthRequestHolder) msg.obj).getCallback();
                if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(resultCode, "200")) {
                    Logger.d("AliPay", "AlipayAuth success");
                    if (callback != null) {
                        Logger.d("AliPay", "AlipayAuth callback, authCode = " + authCode + ", userId = " + userId);
                        // A matching status can still lack data: an empty authCode or userId is
                        // reported as code -3 with a null bean, and only when both are present
                        // does the callback get an AlipayAuthBean with code 0.
                        if (TextUtils.isEmpty(authCode) || TextUtils.isEmpty(userId)) {
                            callback.onResult(null, -3, "auth code or userid is null");
                        } else {
                            callback.onResult(new AlipayAuthBean(authCode, userId), 0, null);
                        }
                    } else {
                        Logger.d("AliPay", "callback is null.");
                    }
                } else {
                    Logger.d("AliPay", "AlipayAuth failed, resultStatus = " + resultStatus + ", resultCode = " + resultCode);
                    if (callback != null) {
                        Logger.d("AliPay", "AlipayAuth failed");
                        JSONObject authFailExtraInfo = new JSONObject();
                        try {
                            authFailExtraInfo.put("resultStatus", resultStatus);
                            authFailExtraInfo.put("resultCode", resultCode);
                        } catch (JSONException e) {
                            Logger.d("AliPay", "construct auth callback json object error, " + e.getMessage());
                        }
                        // Failures are reported as code -4 with a null bean; the message carries
                        // both raw values so the caller can see which of the two checks did not
                        // match.
                        callback.onResult(null, -4, "AlipayAuth failed, resultStatus = " + resultStatus + ", resultCode = " + resultCode);
                    } else {
                        Logger.d("AliPay", "callback is null.");
                    }
                }
            }
        }
    };

    /**
     * There is a single handler shared by all auth requests, so each posted message carries its
     * own callback inside its holder rather than relying on shared state.
     */
    public static Handler getHandler() {
        return callbackHandler;
    }

    /**
     * 发起支付宝授权登录
     */
    public static void startAuth(final String sign, final ResultCallback<AlipayAuthBean> callback) {

        // Codes -1 and -2 are delivered synchronously on the caller's thread before any work is
        // scheduled, whereas codes 0, -3 and -4 arrive later through callbackHandler.
        if (TextUtils.isEmpty(sign)) {
            Logger.d("AliPay", "request alipay auth, but sign is null");
            callback.onResult(null, -1, "request alipay auth, but sign is null");
            return;
        }

        // AuthTask is built from an Activity, so when no current top activity is available the
        // request ends at once with code -2.
        final Activity currentActivity = ActivityUtils.getCurrentActivity();

        if (currentActivity == null) {
            Logger.d("AliPay", "request alipay auth, can not get current top activity.");
            callback.onResult(null, -2, "request sign, can not get current top activity.");
            return;
        }
        Logger.d("AliPay", "currentActivity = " + currentActivity.getClass().getName() + " , instance = " + currentActivity);
        // authV2 runs on TaskExecutor instead of the calling thread, and its result travels back
        // only through the handler message built below.
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                AuthTask authTask = new AuthTask(currentActivity);
                Map<String, String> resultMap = authTask.authV2(sign, true);
                Message msg = AliPayInstallChecker.getHandler().obtainMessage();
                msg.what = 0;
                // The holder pairs this request's result map with this request's callback, so
                // concurrent requests going through the one handler keep their results apart.
                AuthRequestHolder authResultHolder = new AuthRequestHolder<>();
                authResultHolder.setExtraParams(resultMap);
                authResultHolder.setCallback(callback);
                msg.obj = authResultHolder;
                AliPayInstallChecker.getHandler().sendMessage(msg);
            }
        });
    }

    //判断是否安装了支付宝
    public static boolean isAlipayInstalled(Context context) {
        // Reports installed when some activity resolves a VIEW intent for the alipays scheme; no
        // app is launched, only resolution is checked.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(context.getPackageManager());
        return componentName != null;
    }

    //未安装则引导用户下载安装
    public static void openAlipayDownload(Context context) {
        String bizString = "alipays://platformapi/startapp?";
        // The scheme is URL-encoded so its colon, slashes and question mark travel as the value of
        // the scheme query parameter instead of splitting the outer URL.
        bizString = URLEncoder.encode(bizString);
        Uri uri = Uri.parse("https://render.alipay.com/p/s/i/?scheme=" + bizString);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // NEW_TASK allows this to be started from a non-Activity context such as the application
        // context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
