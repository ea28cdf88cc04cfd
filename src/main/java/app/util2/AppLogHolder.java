/*
 * Returns the global AppLog instance when its app id equals DevInfo.sAppId; otherwise returns a
 * separate instance that is created on first need and reused afterwards.
 */
package app.util2;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.IAppLogInstance;
import com.bytedance.sdk.dp.core.DevInfo;

public class AppLogHolder {
    private static IAppLogInstance sAppLog;

    public static IAppLogInstance getAppLogInstance() {
        // A null sAppId skips the comparison and goes straight to the separate instance.
        if (DevInfo.sAppId != null && AppLog.getAppId().equals(DevInfo.sAppId)) {
            String message = "getAppLogInstance: " + AppLog.getInstance();
            return AppLog.getInstance();
        }
        if (sAppLog == null) {
            sAppLog = AppLog.newInstance();
        }
        String message = "getAppLogInstance: " + sAppLog;
        return sAppLog;
    }
}
