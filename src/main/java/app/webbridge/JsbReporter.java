/*
 * Builds analytics events for bridge method calls and bridge registrations and sends them to
 * EventTracker under two event names. Both methods start from UrlConfig.buildCommonParams(path,
 * vid) and add their own fields. Errors while filling or sending are swallowed, except that
 * reportRegister builds the common params outside its try.
 */
package app.webbridge;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import app.monitor.EventTracker;
import app.utils.UrlConfig;

/**
 * jsb 埋点上报逻辑
 */
public class JsbReporter {

    public static void reportInvoke(String jsbName, String url, JsbEngine jsbEngine, Map<String, String> param, String path, String vid) {
        try {
            JSONObject jsonObject = UrlConfig.buildCommonParams(path, vid);
            //添加埋点的一些公共信息
            if (!TextUtils.isEmpty(url)) {
                // The "path" field written below is the path part of the page URL, not the path
                // argument.
                Uri uri = Uri.parse(url);
                String host = uri.getHost();
                String urlPath = uri.getPath();
                jsonObject.put("host", host);
                jsonObject.put("path", urlPath);
                jsonObject.put("url", url);
            }
            jsonObject.put("method", jsbName);
            // A null jsbEngine throws here, and the catch silently drops the whole event.
            jsonObject.put("is_web", jsbEngine.code);
            if (param != null) {
                // Parameters are sent as Map.toString text, such as {a=1, b=2}, not as nested
                // JSON.
                jsonObject.put("params", param.toString());
            }
            EventTracker.getInstance().track("wallet_rd_jsb_invoke",jsonObject);
        } catch (Exception e) {

        }
    }

    public static void reportRegister(String url, String isRegister, String path, String vid) {
        JSONObject jsonObject = UrlConfig.buildCommonParams(path, vid);
        try {
            jsonObject.put("url", url);
            jsonObject.put("is_register", isRegister);
            EventTracker.getInstance().track("wallet_rd_jsb_register", jsonObject);
        } catch (Exception e) {

        }
    }

    //表示是否是Lynx容器启动的jsb
    public enum JsbEngine {
        Lynx(0, "lynx"),
        Web(1, "web");

        /**
         * This value is sent as is_web: 0 for Lynx, 1 for Web.
         */
        public int code;
        public String label;

        private JsbEngine(int code, String label) {
            this.code = code;
            this.label = label;
        }

    }

}
