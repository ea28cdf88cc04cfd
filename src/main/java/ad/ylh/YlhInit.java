/*
 * Starts the GDT SDK on the thread pool and records success in a volatile flag that is set later
 * on the UI thread; hasInitSuccess reads that flag.
 */
package ad.ylh;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import ad.bean.AdInitConfig;

public class YlhInit {
    private static volatile boolean initialized;

    public static void init(final Context context, final AdInitConfig config) {
        logInit("startInit");
        // initialized becomes true only after the SDK call returns and the UI-thread post in
        // notifyUiReady runs, so until then each call reaches the pool task.
        if (initialized) {
            return;
        } else {
            CBThreadUtils.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    GDTAdSdk.init(context, config.appId);
                    // The personalized state is set to 0 when config.enabled is true and to 1
                    // otherwise.
                    GlobalSetting.setPersonalizedState(config.enabled ? 0 : 1);
                    onInitDone();
                }
            });
        }

    }

    private static void logInit(String msg) {
        AdLogger.log("YLHInit", "", msg);
    }

    private static void onInitDone() {
        notifyUiReady();

    }

    private static void notifyUiReady() {
        // The flag is written on the UI thread, and volatile makes the write visible to threads
        // that call hasInitSuccess.
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                logInit("init success");
                setInitSuccess(true);
            }
        });
    }

    public static void setInitSuccess(boolean isInitSuccess) {
        initialized = isInitSuccess;
    }

    public static boolean hasInitSuccess() {
        logInit("hasInitSuccess = " + initialized);
        return initialized;
    }
}
