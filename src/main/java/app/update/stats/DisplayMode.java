package app.update.stats;

import android.content.Context;
import android.util.Log;

import com.bytedance.geckox.model.Common;

import org.json.JSONException;
import org.json.JSONObject;

import app.lib.update.stats.model.ChannelStats;

/** Reports the update stats of a session's channels: one log line of JSON a channel. */
public class DisplayMode {
    static final String TAG = "gecko-stats";

    public static void report(Context context, Common common, ChannelStatsRegistry registry) {
        for (ChannelStats stats : registry.getAllChannelStats()) {
            reportChannel(stats, common);
        }
    }

    public static void reportChannel(ChannelStats stats, Common common) {
        try {
            JSONObject json = new JSONObject()
                    .put("app_id", common == null ? 0 : common.appId)
                    .put("device_id", common == null ? null : common.deviceId)
                    .put("access_key", stats.accessKey)
                    .put("channel", stats.channel)
                    .put("req_type", stats.reqType)
                    .put("api_version", stats.apiVersion)
                    .put("client_info", stats.clientInfo)
                    .put("check_success", stats.checkSuccess)
                    .put("check_error", stats.checkError)
                    .put("full_package_id", stats.fullPackageId)
                    .put("full_download_success", stats.fullDownloadSuccess)
                    .put("full_download_duration", stats.fullDownloadEndTime - stats.fullDownloadStartTime)
                    .put("full_download_fails", stats.fullDownloadFailRecords.size())
                    .put("patch_id", stats.patchId)
                    .put("patch_download_success", stats.patchDownloadSuccess)
                    .put("patch_download_fails", stats.patchDownloadFailRecords.size())
                    .put("unzip_success", stats.unzipSuccess)
                    .put("unzip_error", stats.unzipError)
                    .put("patch_success", stats.patchSuccess)
                    .put("patch_error", stats.patchError)
                    .put("apply_success", stats.applySuccess)
                    .put("apply_error", stats.applyError);
            Log.i(TAG, json.toString());
        } catch (JSONException e) {
            Log.w(TAG, "stats not reported", e);
        }
    }
}
