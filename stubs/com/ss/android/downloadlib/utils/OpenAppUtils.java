// Stand-in for the downloader library's app and market openers (com.ss.android.downloadlib, not served): start the installed app, an app market page (on the Kllk ROM through its jump page, JumpKllkActivity) or a quick-app link.
package com.ss.android.downloadlib.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ss.android.downloadlib.activity.JumpKllkActivity;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.addownload.model.OpenAppResult;
import com.ss.android.socialbase.appdownloader.util.RomUtils;

public class OpenAppUtils {
    public static OpenAppResult tryOpenMarket(Context context, ModelBox box, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return new OpenAppResult(OpenAppResult.TYPE_MARKET_FAILED, "package_empty");
        }
        if (RomUtils.isOppo() && box != null) {
            // The jump page takes the package ("p") and the ad id ("id") and opens the market itself.
            Intent jump = new Intent(context, JumpKllkActivity.class).putExtra("p", packageName).putExtra("id", box.getId());
            jump.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            return start(context, jump) ? new OpenAppResult(OpenAppResult.TYPE_MARKET_SUCCESS, "am_kllk2")
                    : new OpenAppResult(OpenAppResult.TYPE_MARKET_FAILED, "no_market");
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(context, intent) ? new OpenAppResult(OpenAppResult.TYPE_MARKET_SUCCESS, "open_market")
                : new OpenAppResult(OpenAppResult.TYPE_MARKET_FAILED, "no_market");
    }

    public static OpenAppResult tryOpenByPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return new OpenAppResult(OpenAppResult.TYPE_APP_LINK_FAILED);
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            return new OpenAppResult(OpenAppResult.TYPE_APP_LINK_FAILED);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return new OpenAppResult(start(context, intent) ? OpenAppResult.TYPE_APP_LINK_SUCCESS : OpenAppResult.TYPE_APP_LINK_FAILED, "by_package");
    }

    public static boolean tryOpenByQuickAppUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return start(context, intent);
    }

    private static boolean start(Context context, Intent intent) {
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
