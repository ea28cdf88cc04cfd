/*
 * Static, stateless helpers that copy and merge org.json objects, pull numbers and a compliance
 * field out of JSON text, look up installed apps and downloaded APK files through the
 * PackageManager, check URLs and settings, read free storage and build a small report object.
 * Methods that take no Context use GlobalInfo.getContext(). The last method maps a DownloadInfo
 * back to the NativeDownloadModel held by ModelManager, using the model id stored in the task's
 * extra JSON.
 */
package com.ss.android.download.api.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.StatFs;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.setting.DownloadSetting;

import java.io.File;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class ToolUtils {

    /**
     * 从source把键值都放到target里
     *
     * @param source 来源json
     * @param target 目标json
     */
    public static JSONObject copyJson(JSONObject source, JSONObject target) {
        // With either side null, target comes back untouched, and it may itself be null.
        if (source == null || target == null) {
            return target;
        }
        try {
            Iterator<String> keys = source.keys();
            String key;
            while (keys.hasNext()) {
                key = keys.next();
                // put overwrites a key already in target, so on duplicate keys the source value
                // wins. Nested objects and arrays are put by reference, so target then shares them
                // with source.
                target.put(key, source.get(key));
            }
        } catch (JSONException e) {
            // A failed put ends the loop early, and keys copied before it stay in target.
            e.printStackTrace();
        }
        return target;
    }

    /**
     * Returns "" when logExtra is empty or not valid JSON, and reports each case to the monitor. A
     * missing "compliance_data" key also gives "", but with no report.
     */
    public static String getComplianceDataFromLogExtra(String logExtra) {
        String compliance = "";
        if (TextUtils.isEmpty(logExtra)) {
            GlobalInfo.getTTMonitor()
                    .monitorDataError("parseComplianceData empty LogExtra");
            return compliance;
        }
        try {
            JSONObject jsonObject = new JSONObject(logExtra);
            compliance = jsonObject.optString("compliance_data");
        } catch (JSONException e) {
            GlobalInfo.getTTMonitor()
                    .monitorException(false, e, "parseComplianceData error");

        }
        return compliance;
    }

    //通过包名 获取图标
    public static Drawable getIconByPackageName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        // context must be non-null whenever packageName is non-empty.
        PackageManager pm = context.getPackageManager();
        try {
            // This throws NameNotFoundException for a package that is not installed, which falls
            // through to the null return.
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            return pm.getApplicationIcon(info);
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
        return null;
    }

    //通过包名 获取名称
    public static String getNameByPackageName(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return "";
        }
        PackageManager pm = context.getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            CharSequence labelCs = pm.getApplicationLabel(info);
            return labelCs.toString();
        } catch (PackageManager.NameNotFoundException e) {
            //ignore
        }
        return "";
    }

    @NonNull
    public static JSONObject copyJson(JSONObject source) {
        // Copies into a fresh object so the caller's source is never changed; a null source yields
        // an empty object.
        JSONObject json = new JSONObject();
        return copyJson(source, json);
    }

    @NonNull
    public static JSONObject mergeJson(JSONObject... jsonObjects) {
        JSONObject json = new JSONObject();
        // Later arguments override earlier ones on the same key, and null entries are skipped:
        // mergeJson({a:1}, null, {a:2}) gives {a:2}.
        if (jsonObjects == null || jsonObjects.length == 0) {
            return json;
        }
        for (JSONObject jsonObject : jsonObjects) {
            if (jsonObject != null) {
                copyJson(jsonObject, json);
            }
        }
        return json;
    }

    /**
     * Returns the first non-empty argument, so (null, "", "x") gives "x"; "" when none qualifies.
     */
    public static String getNotEmptyStr(String... strings) {
        for (String str : strings) {
            if (!TextUtils.isEmpty(str)) {
                return str;
            }
        }
        return "";
    }

    public static long  optLong(JSONObject json, String key) {
        if (json == null) {
            return 0;
        }
        // Reading the value as a string accepts both numeric and string JSON values: 12 and "12"
        // both become 12. A missing key gives "", which fails to parse and yields 0, as do "1.5"
        // and "abc".
        String numberStr = json.optString(key);
        long number = 0;
        try {
            number = Long.valueOf(numberStr);
        } catch (NumberFormatException e) {
            //ignore
        }
        return number;
    }

    /**
     * 是否是apk下载的url
     */
    public static boolean isApkDownloadUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return true;
        }
        Uri uri = Uri.parse(url);
        String lastName = uri.getLastPathSegment();
        if (TextUtils.isEmpty(lastName)) {
            return true;
        }
        // 域名加一个.apk后缀的判断，默认都返回true
        return lastName.endsWith(".apk");
    }

    public static boolean shouldDownloadWithPatchApply(DownloadSetting setting, String downloadType) {
        boolean apply = false;
        if (setting != null) {
            // A setting without the key counts as enabled, because the default is 1; a null
            // setting always gives false.
            boolean enable = (setting.optInt("apk_update_handler_enable", 1) == 1);
            apply = enable && "application/ttpatch".equals(downloadType);
        }
        return apply;
    }

    /** Whether the package of the model is installed on the device. */
    public static boolean isInstalledApp(DownloadModel model) {
        return model != null && isInstalledApp(model.getPackageName());
    }

    public static boolean isInstalledApp(NativeDownloadModel model) {
        return model != null && isInstalledApp(model.getPackageName());
    }

    public static boolean isInstalledApp(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            // getPackageInfo throws when the package is absent; any exception here is read as not
            // installed.
            GlobalInfo.getContext().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /** 0: not installed, 1: the same or a newer version is installed, 2: an older version is installed. */
    public static int getInstalledAppStatus(String packageName, int versionCode, String versionName) {
        if (TextUtils.isEmpty(packageName)) {
            return 0;
        }
        try {
            PackageInfo info = GlobalInfo.getContext().getPackageManager().getPackageInfo(packageName, 0);
            // Compares only versionCode and ignores versionName: installed 12 against requested 12
            // gives 1, while installed 10 against 12 gives 2.
            return info.versionCode >= versionCode ? 1 : 2;
        } catch (Exception e) {
            return 0;
        }
    }

    /** The package facts of the model's downloaded APK file, or null. */
    public static PackageInfo getApkFilePackageInfo(NativeDownloadModel model) {
        if (model == null) {
            return null;
        }
        DownloadInfo info = com.ss.android.socialbase.downloader.downloader.Downloader.getInstance(GlobalInfo.getContext()).getDownloadInfo(model.getDownloadId());
        // No file path is parsed unless the download task exists and its target file is on disk.
        if (info == null || !new File(info.getTargetFilePath()).exists()) {
            return null;
        }
        return GlobalInfo.getContext().getPackageManager().getPackageArchiveInfo(info.getTargetFilePath(), 0);
    }

    /**
     * Only the parts that are non-null add keys, so with all three arguments null this returns an
     * empty object.
     */
    public static JSONObject generateTLoggerReport(DownloadModel model, DownloadController controller, DownloadEventConfig config) {
        JSONObject report = new JSONObject();
        try {
            if (model != null) {
                report.put("id", model.getId());
                report.put("download_url", model.getDownloadUrl());
                report.put("package_name", model.getPackageName());
            }
            if (controller != null) {
                report.put("link_mode", controller.getLinkMode());
                report.put("download_mode", controller.getDownloadMode());
            }
            if (config != null) {
                report.put("click_button_tag", config.getClickButtonTag());
            }
        } catch (JSONException ignored) {
        }
        return report;
    }

    /** Free bytes of external storage, or defaultValue when it can't be read. */
    public static long getExternalAvailableSpaceBytes(long defaultValue) {
        try {
            // Catching Throwable also covers errors raised while reading the storage path, so
            // callers always get a number back.
            StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
            return stat.getAvailableBytes();
        } catch (Throwable t) {
            return defaultValue;
        }
    }

    public static long getReportableSpaceMB(long bytes) {
        // Zero and negative values pass through unchanged. Integer division rounds down: 5,242,880
        // gives 5 and 1,048,575 gives 0.
        return bytes <= 0 ? bytes : bytes / (1024 * 1024);
    }

    /** The stored record whose model id is in the task's extra; null when none is kept. */
    public static NativeDownloadModel transferDownloadInfoIntoNativeDownloadModel(DownloadInfo info) {
        if (info == null || TextUtils.isEmpty(info.getExtra())) {
            return null;
        }
        try {
            // The model id is read from the "extra" key of the task's extra JSON. A missing or
            // non-numeric value becomes 0, and id 0 is then looked up.
            long id = optLong(new JSONObject(info.getExtra()), "extra");
            NativeDownloadModel model = ModelManager.getInstance().getNativeDownloadModel(id);
            if (model != null) {
                // This writes the task id onto the model object that ModelManager holds, not onto
                // a copy.
                model.setDownloadId(info.getId());
            }
            return model;
        } catch (JSONException e) {
            // Extra text that is not valid JSON gives null, just like having no extra at all.
            return null;
        }
    }
}
