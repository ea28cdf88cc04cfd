/*
 * Registers a PluginInfo with the manager chosen by AdSdkUtils.isOppo(): the TTVf manager through
 * ListenerBridge, otherwise the TTAd manager through DelegatingPluginListener. isAvailable first
 * requires AdSdkUtils.isAdSdkExist(), and register first requires AdSdkUtils.isPluginSdk(); either
 * check failing yields false. The adapters are shared static instances, so they forward to the
 * latest registered PluginInfo.
 */
package app.ads.registry;

import com.bykv.vk.openvk.TTVfManager;
import com.bykv.vk.openvk.TTVfSdk;
import com.bytedance.sdk.dp.utils.AdSdkUtils;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

public class AdSdkRegistrar {
    public static AdSdkRegistrar create() {
        return new AdSdkRegistrar();
    }

    public static boolean isAvailable() {
        if( !AdSdkUtils.isAdSdkExist()) {
            return false;
        }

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
    public boolean register(PluginInfo info) {
        // When isPluginSdk() is false this returns before any delegate is set, leaving both
        // adapters unchanged.
        if( !AdSdkUtils.isPluginSdk()) {
            return false;
        }

        if (AdSdkUtils.isOppo()) {
            return registerVfPlugin(info);
        }
        return registerAdPlugin(info);
    }

    /***
     * 注册广告插件
     *
     * @return 是否成功
     */
    private boolean registerAdPlugin(PluginInfo callback) {
        TTAdManager adManager = TTAdSdk.getAdManager();
        if (adManager != null) {
            // The delegate goes in before register so callbacks the manager makes afterwards have
            // a target.
            DelegatingPluginListener.instance.setDelegate(callback);
            adManager.register(DelegatingPluginListener.instance);
            return true;
        }
        return false;
    }

    /**
     * 通过 TTVfSdk 注册插件
     *
     * @return 注册是否成功
     */
    private boolean registerVfPlugin(PluginInfo callback) {
        TTVfManager adManager = TTVfSdk.getVfManager();
        if (adManager != null) {
            ListenerBridge.instance.setDelegate(callback);
            adManager.register(ListenerBridge.instance);
            return true;
        }
        return false;
    }
}
