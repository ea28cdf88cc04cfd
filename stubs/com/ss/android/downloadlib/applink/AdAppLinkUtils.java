// Stand-in for the downloader library's open-app and market helpers for a click (com.ss.android.downloadlib, not served).
package com.ss.android.downloadlib.applink;

import android.content.Context;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.addownload.model.OpenAppResult;
import com.ss.android.downloadlib.event.AdEventHandler;
import com.ss.android.downloadlib.utils.OpenAppUtils;

import org.json.JSONObject;

public class AdAppLinkUtils {
    /** Opens the installed app of the model; true when it was started. */
    public static boolean tryAppLinkWhenClick(ModelBox box, Context context) {
        if (box == null) {
            return false;
        }
        OpenAppResult result = OpenAppUtils.tryOpenByPackage(context, box.getPackageName());
        boolean ok = result.getType() == OpenAppResult.TYPE_APP_LINK_SUCCESS;
        AdEventHandler.getInstance().sendEvent(null, ok ? "deeplink_app_open" : "deeplink_app_open_fail", null, box);
        if (ok) {
            GlobalInfo.getOpenAppListener().onOpenApp(context, box.model, box.controller, box.event, result.getSource(), 1);
        }
        return ok;
    }

    public static boolean tryOpenMarketWhenClick(ModelBox box, int scene, JSONObject extra, boolean auto) {
        if (box == null) {
            return false;
        }
        OpenAppResult result = OpenAppUtils.tryOpenMarket(GlobalInfo.getContext(), box, box.getPackageName());
        if (result.getType() == OpenAppResult.TYPE_MARKET_SUCCESS) {
            onMarketSuccess(result.getSource(), extra, box, auto);
            return true;
        }
        AdEventHandler.getInstance().sendEvent(null, "market_open_failed", extra, box);
        return false;
    }

    public static void onMarketSuccess(String source, JSONObject extra, ModelBox box, boolean auto) {
        JSONObject ext = extra == null ? new JSONObject() : extra;
        try {
            ext.put("open_source", source);
            ext.put("auto", auto ? 1 : 0);
        } catch (Exception ignored) {
        }
        AdEventHandler.getInstance().sendEvent(null, "market_open_success", ext, box);
    }
}
