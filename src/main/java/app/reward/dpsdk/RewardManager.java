/*
 * Initializes the DP SDK for reward content and wires up its ad callbacks. init stores the
 * RewardConfig and, unless the process name is empty or contains "miniapp", builds a proxy
 * InitListener. It then starts DPSdk with luck disabled and with the debug flag and config name
 * taken from the config. When the SDK reports completion, the proxy notifies the config's video
 * init listener, registers ad listeners on success through the shared instance, and then calls the
 * given InitCallback. isDebug, getConfigName and the proxy all read the config stored by init.
 */
package app.reward.dpsdk;

import android.app.Application;
import android.text.TextUtils;

import com.bytedance.pangrowth.reward.api.RewardConfig;
import com.bytedance.alralin.reward.dpsdk.DpPendantManager;
import app.util.ProcessUtils;
import com.bytedance.sdk.dp.DPLuck;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class RewardManager {

    private final String tag = "manager";
    /**
     * Set by init; isDebug, getConfigName and the proxy treat null as absent config.
     */
    private RewardConfig config;

    public RewardManager() {
    }

    /**
     * Shared instance; the init proxy registers ad listeners on it rather than on whichever
     * manager ran init.
     */
    public static final RewardManager instance = new RewardManager();

    /**
     * The same DpPendantManager instance serves as luck callback and draw, grid and news listener.
     */
    public void registerAdListeners() {
        DpPendantManager callback = DpPendantManager.INSTANCE;
        DPLuck.callback(callback);
        DPLuck.drawListener(callback);
        DPLuck.gridListener(callback);
        DPLuck.newsListener(callback);
        // Any exception here, such as a NullPointerException from split on a null version, is
        // swallowed, leaving only the four listeners above registered.
        try {
            if (compareVersion(DPSdk.getVersion(), "3.6.0.0") >= 0) {
                DPLuck.drawAdListener(new RewardAdListener());
                DPLuck.gridAdListener(new RewardGridAdListener());
            }
        } catch (Exception e) {
        }

    }

    /**
     * Compares dotted versions part by part as numbers (a part's leading digits, a missing part
     * as 0), so 10.0.0.0 ranks above 4.1.0.1. RewardConfigProvider uses it for the DP SDK too.
     */
    public static int compareVersion(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int diff = Long.compare(versionPart(x, i), versionPart(y, i));
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }

    private static long versionPart(String[] parts, int i) {
        if (i >= parts.length) {
            return 0;
        }
        // Keeps only leading digits, so "0-beta" gives 0 and "rc1" gives an empty string that
        // counts as 0; a digit run past long range throws NumberFormatException.
        String digits = parts[i].replaceAll("^(\\d*).*$", "$1");
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    public void init(Application context, RewardConfig config, final InitCallback callback) {
        this.config = config;
        String processName = ProcessUtils.getProcessName(context);
        // Empty names and names containing "miniapp" skip SDK setup and report success at once
        // below.
        if (!TextUtils.isEmpty(processName) && !processName.contains("miniapp")) {

            DPSdkConfig.InitListener listener = null;
            try {
                // The handler reacts only to onInitComplete; any other method invoked on the proxy
                // returns null.
                listener = (DPSdkConfig.InitListener) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{
                        DPSdkConfig.InitListener.class}, new InvocationHandler() {
                    @Override
                    public Object invoke(Object o, Method method, Object[] objects) throws Throwable {
                        try {
                            if ("onInitComplete".equals(method.getName())) {
                                String msg = "dpsdk初始化结果：" + (Boolean) objects[0];
                                boolean isSuccess = (Boolean) objects[0];
                                // The second argument, when present, is the error message;
                                // otherwise an empty string is passed on.
                                String errMsg = objects.length > 1 ? (String) objects[1] : "";
                                if (getConfig(RewardManager.this) != null && getConfig(RewardManager.this).getVideoConfig() != null &&
                                        getConfig(RewardManager.this).getVideoConfig().getInitListener() != null) {
                                    getConfig(RewardManager.this).getVideoConfig().getInitListener().onInitComplete(isSuccess, errMsg);
                                }
                                // Listeners are registered before the InitCallback runs, so its
                                // receiver finds them in place; failure skips registration.
                                if (isSuccess) {
                                    instance.registerAdListeners();
                                }
                                callback.onInitComplete(isSuccess);
                            }

                        } catch (IllegalArgumentException e) {
                            e.printStackTrace();
                        }
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            DPSdkConfig.LuckConfig luckConfig = new DPSdkConfig.LuckConfig();
            luckConfig.mEnableLuck = false;
            DPSdkConfig.Builder builder = new DPSdkConfig.Builder();
            DPSdkConfig dpSdkConfig = builder
                    .needInitAppLog(false)
                    .debug(isDebug())
                    .luckConfig(luckConfig)
                    .initListener(listener)
                    .build();
            // getConfigName returns null here when the config or its video config is missing.
            DPSdk.init(context, getConfigName(), dpSdkConfig);
        } else {
            // This path neither initializes the DP SDK nor registers ad listeners, yet reports
            // success.
            callback.onInitComplete(true);
        }
    }

    /**
     * False when the config or its video config is null; otherwise it returns the config's own
     * isDebug, not a flag from the video config.
     */
    public boolean isDebug() {
        if (config == null || config.getVideoConfig() == null) {
            return false;
        } else {
            return config.isDebug();
        }
    }

    public String getConfigName() {
        if (config == null || config.getVideoConfig() == null) {
            return null;
        } else {
            return config.getVideoConfig().getConfigName();
        }
    }

    /**
     * Static accessor that the anonymous proxy handler uses to read the enclosing manager's
     * config.
     */
    public static RewardConfig getConfig(RewardManager manager) {
        return manager.config;
    }
}
