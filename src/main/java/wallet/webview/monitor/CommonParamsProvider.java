/*
 * Delegates to DisplayUtils.getParams for the given context and URL, with the third argument fixed
 * to true.
 */
package wallet.webview.monitor;

import android.content.Context;

import app.pay.util.DisplayUtils;

import java.util.Map;

public class CommonParamsProvider {
    public static Map<String, String> getCommonParams(Context context, String url) {
        return DisplayUtils.getParams(context, url, true);
    }
}
