/*
 * Opens a page in one of two ways chosen by the type string. "0" starts the H5 service's container
 * with fixed title-bar and status-bar settings and host info from the ad config. "1" passes the
 * URL to a registered scheme handler and records the outcome as a tracking event. Any other type
 * does nothing.
 */
package wallet.webview.monitor;

import android.content.Context;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;

import app.monitor.AdConfig2;
import app.monitor.EventTracker;
import cashier.util.UrlConfig;

import org.json.JSONObject;

public class H5Launcher {
    public static void openPage(Context context, String type, String url, AdConfig2 adConfig) {
        switch (type) {
            case "0":
                // If the H5 service is not registered, nothing opens and nothing is tracked.
                ICJPayH5Service iGaltaNorH5Service = CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
                if (iGaltaNorH5Service != null) {
                    iGaltaNorH5Service.startH5(new H5ParamBuilder()
                            .setContext(context)
                            .setUrl(url)
                            .setTitle("")
                            .setShowTitle(true)
                            .setIsTransTitleBar("0")
                            .setStatusBarColor("#ffffff")
                            .setHostInfo(AdConfig2.toHostInfo(adConfig))
                    );
                }
                break;
            case "1":
                // A null config yields empty app and merchant IDs in the host info.
                JSONObject params = UrlConfig.createHostInfo(adConfig != null ? adConfig.appId : "",
                        adConfig != null ? adConfig.merchantId : "");
                try {
                    params.put("url", url);
                    // The handler that also takes the context is tried first, then the legacy one.
                    // is_register is 0 when a handler received the URL and 1 when neither handler
                    // exists.
                    if (EventTracker.getInstance().getSchemeHandler() != null) {
                        EventTracker.getInstance().getSchemeHandler().openScheme(context, url);
                        params.put("is_register", 0);
                    } else {
                        if (EventTracker.getInstance().getLegacySchemeHandler() != null) {
                            params.put("is_register", 0);
                            EventTracker.getInstance().getLegacySchemeHandler().openScheme(url);
                        } else {
                            params.put("is_register", 1);
                        }
                    }
                } catch (Exception e) {

                }

                // The event is sent and logged locally even when building the params or opening
                // the scheme threw, so some fields may be missing.
                EventTracker.getInstance().track("wallet_rd_open_scheme", params);
                EventTracker.getInstance().logLocal("wallet_rd_open_scheme", params);
                break;
            default:
                break;

        }
    }
}
