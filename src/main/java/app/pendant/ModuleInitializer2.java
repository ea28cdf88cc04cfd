/*
 * Static entry points that let the rest of the app drive the floating pendant without holding the
 * service itself. Each call checks the enabled flag, which init sets after initializing SdkHolder
 * and storing the application context, and then asks FloatPendantManager for the service. Before
 * init, or when no service is available, getters return 0, false or null and task calls do
 * nothing, so init must run first for any call to reach the service.
 */
package app.pendant;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

import app.adcache.SettingsManager;
import app.alvenix.core.service.FloatPendantService;
import app.alvenix.pendant.FloatPendantManager;

public class ModuleInitializer2 {

    private static Context appContext;
    /**
     * volatile so that the value init writes on one thread is seen by calls on any other thread;
     * nothing here ever sets it back to false.
     */
    private static volatile boolean enabled = false;

    public static int getPendantX() {
        if (!enabled) {
            return 0;
        }
        FloatPendantBridge s = FloatPendantManager.getService();
        if (s == null) {
            return 0;
        }
        return s.getPendantX();
    }

    /**
     * Besides the init guard, creation also depends on SettingsManager's gold pendant setting;
     * when both pass, the task id is handed to FloatPendantManager unchanged.
     */
    public static IFloatPendantView createPendantView(Context context, String taskid) {

        if (!enabled) {
            return null;
        }
        if (!SettingsManager.INSTANCE.isGoldPendant()) {
            return null;
        }

        return FloatPendantManager.createPendantView(context, taskid);
    }


    /**
     * SdkHolder and appContext are set before enabled becomes true, and because enabled is
     * volatile, any call that sees true also sees them already in place.
     */
    public static void init(Context context) {
        SdkHolder.getInstance().init(context);
        appContext = context.getApplicationContext();
        enabled = true;
    }


    /**
     * 开始任务
     *
     * @param id id
     */
    public static void startTask(String id) {
        // Logging happens before the guards, so calls that are then ignored (not initialized,
        // empty id, no service) still appear in the log.
        Logger.d("lchj_test", "start : " + id);
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        FloatPendantBridge s = FloatPendantManager.getService();
        if (s == null) {
            return;
        }
        s.startTask(id);
    }

    public static int getPendantY() {
        if (!enabled) {
            return 0;
        }
        FloatPendantBridge s = FloatPendantManager.getService();
        if (s == null) {
            return 0;
        }
        return s.getPendantY();
    }


    /**
     * 停止任务
     */
    public static void stopTask(String id) {
        Logger.d("lchj_test", "stop : " + id);
        if (!enabled) {
            return;
        }
        if (TextUtils.isEmpty(id)) {
            return;
        }
        FloatPendantBridge s = FloatPendantManager.getService();
        if (s == null) {
            return;
        }
        s.stopTask(id);
    }

    /**
     * 是否显示
     */
    public static boolean isShowing() {

        if (!enabled) {
            return false;
        }
        FloatPendantBridge s = FloatPendantManager.getService();
        if (s == null) {
            return false;
        }
        return s.isShowing();
    }

    /**
     * Whether today's reading task is done; false before init or without a service.
     */
    public static boolean isPendantTaskDone() {
        if (!enabled) {
            return false;
        }
        FloatPendantService s = FloatPendantManager.getService();
        return s != null && s.isTaskPlaying();
    }

    /** Seconds of video before the pendant notifies; 0 before init. */
    public static int getVideoNotifyDuration() {
        // Same guards as the getters above, written as one expression: the manager is not asked
        // for the service until enabled is true.
        FloatPendantService s = enabled ? FloatPendantManager.getService() : null;
        return s != null ? s.getVideoNotifyDuration() : 0;
    }

    /** Seconds of article reading before the pendant notifies; 0 before init. */
    public static int getArticleNotifyDuration() {
        FloatPendantService s = enabled ? FloatPendantManager.getService() : null;
        return s != null ? s.getArticleNotifyDuration() : 0;
    }
}
