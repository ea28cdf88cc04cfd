/*
 * Registers a PluginCallback with one of two ad SDK managers, chosen by AdSdkUtils.isOppo(): the
 * TTVf manager through PluginRelay, otherwise the TTAd manager through PluginBridge. Both adapters
 * are static instances, so registering stores the callback in shared state, and SDK calls reach
 * whichever callback was set last.
 */
package app.ads.plugin;

import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;
import com.alralin.nounsdk.api.utils.AdSdkUtils;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkRegistry {
    // Static factory
    public static AdSdkRegistry getInstance() {
        return SingletonHolder.getInstance();
    }

    private AdSdkRegistry() {
    }

    /**
     * Checks the same manager that register would use, so it answers whether register can find a
     * manager at this moment.
     */
    public static boolean isSdkAvailable() {
        if (AdSdkUtils.isOppo()) {
            return TTVfSdk.getVfManager() != null;
        }
        return TTAdSdk.getAdManager() != null;
    }


    /**
     * 注册当前插件
     *
     * @return 是否注册成功
     */
    public boolean register(PluginCallback callback) {
        if (AdSdkUtils.isOppo()) {
            return registerVfPlugin(callback);
        }
        return registerAdPlugin(callback);
    }

    /***
     * 注册广告插件
     *
     * @return 是否成功
     */
    private boolean registerAdPlugin(PluginCallback callback) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager != null) {
            // The delegate is stored before registering so the bridge has a target for any SDK
            // callback that follows; with no manager, the method returns false and leaves the
            // bridge untouched.
            PluginBridge.instance.setDelegate(callback);
            adManager.register(PluginBridge.instance);
            return true;
        }
        return false;
    }

    /**
     * 通过 TTVfSdk 注册插件
     *
     * @return 注册是否成功
     */
    private boolean registerVfPlugin(PluginCallback callback) {
        TTVfManager adManager = TTVfSdk.getVfManager();
        if (adManager != null) {
            PluginRelay.instance.setDelegate(callback);
            adManager.register(PluginRelay.instance);
            return true;
        }
        return false;
    }

    public static final class SingletonHolder {
        private static final AdSdkRegistry INSTANCE = new AdSdkRegistry();

        public static AdSdkRegistry getInstance() {
            return INSTANCE;
        }
    }
}
