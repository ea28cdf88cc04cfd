/*
 * Reports whether the app's process named after its package has foreground importance, using the
 * context held by AppContext and the process list from ProcessUtils.
 */
package app.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * 判断是否在前台
 */
public class ForegroundChecker {

    private static String processName = "";

    /**
     * 判断app是否在前台运行
     */
    public static boolean isAppInForeground() {
        Context context = AppContext.INSTANCE.getContext();
        // A missing context or a null process list both count as background.
        if (context == null) return false;
        List<ActivityManager.RunningAppProcessInfo> procInfos = ProcessUtils.getRunningProcesses(context);
        if (procInfos == null) return false;
        String packageName = context.getPackageName();
        for(ActivityManager.RunningAppProcessInfo procInfo: procInfos){
            // Other processes of the app are ignored, even when they are in the foreground.
            if(procInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && procInfo.processName.equals(packageName)){
                return true;
            }
        }

        return false;
    }

}
