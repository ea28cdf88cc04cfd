package app.core.log;

import android.text.TextUtils;

import com.bytedance.sdk.dp.utils.JSON;

import java.util.Iterator;

import org.json.JSONObject;

/**
 * The server's log fields of an item as event fields: the keys of log_extra at top level and
 * log_pb as one object.
 */
public final class ReportExtras {
    private ReportExtras() {
    }

    public static JSONObject build(String logExtra, String logPb) {
        JSONObject out = new JSONObject();
        if (!TextUtils.isEmpty(logExtra)) {
            JSONObject extra = JSON.build(logExtra);
            Iterator<String> keys = extra == null ? null : extra.keys();
            while (keys != null && keys.hasNext()) {
                String key = keys.next();
                JSON.putObject(out, key, JSON.getObject(extra, key));
            }
        }
        JSONObject pb = JSON.build(logPb);
        if (pb != null) {
            JSON.putObject(out, "log_pb", pb);
        }
        return out;
    }
}
