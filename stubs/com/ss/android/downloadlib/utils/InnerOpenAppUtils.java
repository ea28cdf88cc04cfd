// Stand-in for the downloader library's OEM app-market jump (com.ss.android.downloadlib, not served): opens the market page of a package, with the market's extra when given, and reports the outcome.
package com.ss.android.downloadlib.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.downloadlib.am.AConstants;
import com.ss.android.downloadlib.event.AdEventHandler;

import org.json.JSONObject;

public class InnerOpenAppUtils {
    public static void realAutoOpenKllk2Market(Activity activity, String packageName, long id, String amExtra, boolean autoOpen) {
        Uri.Builder uri = Uri.parse("market://details").buildUpon().appendQueryParameter("id", packageName);
        if (!TextUtils.isEmpty(amExtra)) {
            uri.appendQueryParameter("extra", amExtra);
        }
        open(activity, uri.build(), id, autoOpen);
    }

    public static void realOpenKllk2Market(Activity activity, String packageName, long id, boolean keepPage) {
        open(activity, Uri.parse("market://details").buildUpon().appendQueryParameter("id", packageName).build(), id, false);
    }

    private static void open(Activity activity, Uri uri, long id, boolean autoOpen) {
        int code = AConstants.AmErrorCode.SUCCEED;
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            code = AConstants.AmErrorCode.START_ACTIVITY_ERROR;
        }
        JSONObject extra = new JSONObject();
        try {
            extra.put("am_type", AConstants.AmType.Kllk2);
            extra.put("error_code", code);
            extra.put("auto_open", autoOpen ? 1 : 0);
        } catch (Exception ignored) {
        }
        AdEventHandler.getInstance().sendEvent(code == AConstants.AmErrorCode.SUCCEED ? "am_result_success" : "am_result_fail", extra, id);
    }
}
