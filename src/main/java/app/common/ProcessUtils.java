/*
 * Wraps the activity manager's running-process query used by ForegroundChecker.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 运行的进程工具类
 */
public class ProcessUtils {

    public static List<ActivityManager.RunningAppProcessInfo> getRunningProcesses(Context context) {
        List<ActivityManager.RunningAppProcessInfo> procList = null;
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            try {
                // A thrown exception leaves procList null, the same result as a missing activity
                // manager.
                procList = manager.getRunningAppProcesses();
            } catch (Exception e) {
                logError(e.toString());
            }
        }
        return procList;
    }
    private static void logError(String msg){
    }
}
