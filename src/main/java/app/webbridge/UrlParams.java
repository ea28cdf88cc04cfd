/*
 * Adds fullpage and device_info query parameters to a page URL. appendParams looks at the existing
 * query and appends only the parameters that are absent. buildUrl appends both without checking.
 * The device_info value comes from getDeviceInfo, which wraps the status bar height in JSON,
 * Base64 and DisplayUtils.urlEncode.
 */
package app.webbridge;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import java.util.Set;

import org.json.JSONObject;

import app.monitor.AdConfig2;
import i.g.a.c.statusbar.StatusBarUtils;
import app.utils.DisplayUtils;

/**
 * url拼接参数
 */
public class UrlParams {
    public static String getDeviceInfo(int fullPage) {
        try {
            Context context = AdConfig2.appContext;
            if (context != null) {
                JSONObject deviceInfo = new JSONObject();
                int statusBarHeight = StatusBarUtils.getStatusBarHeight(context);
                float density = context.getResources().getDisplayMetrics().density;
                // Pixels are converted to dp and truncated: 72 px at density 3.0 gives 24, so the
                // JSON is {"statusbar_height":24}.
                int statusBarDpHeight = (int) (statusBarHeight / density);
                deviceInfo.put("statusbar_height", statusBarDpHeight);
                String deviceInfoBase64 = Base64.encodeToString(deviceInfo.toString().getBytes(), Base64.NO_WRAP);
                return DisplayUtils.urlEncode(deviceInfoBase64);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no app context, or after an error, device_info is sent with an empty value.
        return "";
    }

    /**
     * 拼接出新的url
     */
    public static String appendParams(String url, int fullPage) {

        StringBuilder builder = new StringBuilder(url);
        // url如果为空则直接返回
        if (TextUtils.isEmpty(url)) {
            return builder.toString();
        }

        Set<String> headersKeys = Uri.parse(url).getQueryParameterNames();
        if (headersKeys == null || headersKeys.isEmpty()) {

            return buildUrl(url, fullPage).toString();
        }
        // 没有fullPage参数，则拼接fullPage字段
        if (!headersKeys.contains("fullpage")) {
            if (!url.contains("?")) {
                builder.append("?fullpage=");
            } else {
                builder.append("&fullpage=");
            }
            builder.append(fullPage);
        }
        // 没有设备字段则拼接设备信息
        if (!headersKeys.contains("device_info")) {
            builder.append("&device_info=");
            builder.append(getDeviceInfo(fullPage));
        }
        return builder.toString();
    }

    public static StringBuilder buildUrl(String url, int fullPage) {
        return new StringBuilder(url).append(url.contains("?") ? "&fullpage=" : "?fullpage=")
                .append(fullPage)
                .append("&device_info=")
                .append(getDeviceInfo(fullPage));
    }
}
