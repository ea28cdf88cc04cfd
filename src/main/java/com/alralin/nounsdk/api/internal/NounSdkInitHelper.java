/*
 * Chooses whether the SDK implementation is loaded from a downloaded plugin or from the classes
 * bundled with the app, creates it by reflection and hands it to a prepare listener. prepare picks
 * the path from the global plugin-mode setting and from whether the plugin is installed. Plugin
 * fetching registers NounSdkPluginListener with the ad manager and repeats every two to four
 * minutes on a main-thread handler. The listener's callbacks run on the UI thread, set
 * isRunningPlugin and then call onPrepared, which sets isPrepared and builds the implementation
 * with the class loader that isRunningPlugin selects. Once isPrepared is set, plugin callbacks no
 * longer deliver an implementation; only rePrepare or a call to prepare does.
 */
package com.alralin.nounsdk.api.internal;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.widget.Toast;

import com.alralin.nounsdk.api.NounSDK;
import com.alralin.nounsdk.api.NounSdkConfig;
import com.alralin.nounsdk.api.Sdk;
import com.alralin.nounsdk.api.utils.AdManagerAdpater;
import com.alralin.nounsdk.api.utils.ApiContext;
import com.alralin.nounsdk.api.utils.IPluginListener;
import com.alralin.nounsdk.api.utils.MetaDataUtils;
import com.alralin.nounsdk.api.utils.NounLogger;
import com.alralin.nounsdk.api.utils.NounSdkUtils;
import com.alralin.nounsdk.api.utils.NounThread;
import com.alralin.nounsdk.api.utils.ZeusUtils;

import java.lang.reflect.Method;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

// 用于处理插件下载和加载
public class NounSdkInitHelper {

    private static final String TAG = "NounSdkInitHelper";

    public static final String NOUNSDK_IMPL_CLASS_NAME = "com.alralin.nounsdk.core.NounSdkImpl";
    public static final int PLUGIN_POLLING_INTERVAL = 2 * 60; // 单位：秒
    /**
     * Three states: null until a loading path is chosen, true to use the plugin class loader,
     * false to use the bundled classes; it is assigned before each onPrepared call in this class.
     */
    public static volatile Boolean isRunningPlugin = null;
    /**
     * Captured once per prepare call and sent with every register start and finish event.
     */
    private boolean mInstalled = false;
    private Handler mHandler;
    private Context mContext;
    /**
     * Guards against handling a plugin success more than once, because polling re-registers the
     * listener and can report success repeatedly.
     */
    private boolean mPluginLoaded = false;

    private NounSdkPrepareListener mPrepareListener;

    /**
     * Set by onPrepared before the listener runs, so a prepare call made from inside that listener
     * takes the direct-delivery branch.
     */
    private volatile boolean isPrepared = false;

    /**
     * Holder idiom: the singleton is created when getInstance first touches this class.
     */
    public static class InnerHolder {
        private static final NounSdkInitHelper instance = new NounSdkInitHelper();

        private InnerHolder() {}
    }

    /**
     * Throws if the ad manager is not ready, so prepare must run after it is initialized; the
     * register result comes back through NounSdkPluginListener.
     */
    private void doFetchAndLoadPlugin() {
        AdManagerAdpater adManager = AdManagerAdpater.check() ? AdManagerAdpater.getInstance() : null;
        if (adManager == null) {
            throw new RuntimeException("TTAdSdk has not been initialized, please initialize DPSdk after that");
        }
        NounSdkApiReporter.getInstance().logEventRegisterStart(mInstalled, Sdk.SDK_VERSION_NAME);
        adManager.register(new NounSdkPluginListener());
    }

    /**
     * Registers now, then posts itself again with a fresh random delay, so fetching repeats for as
     * long as the main looper runs.
     */
    private void fetchAndLoadPlugin() {
        doFetchAndLoadPlugin();
        long nextFetchDelay = getRandomPollingInterval();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                fetchAndLoadPlugin();
            }
        }, nextFetchDelay);
    }

    public class NounSdkPluginListener implements IPluginListener {

        @Override
        public Bundle config() {
            return getPluginConfig();
        }

        @Override
        public void onPluginListener(int status, ClassLoader cl, Resources resources, Bundle data) {
            // Status 1000 with a class loader means the plugin loaded, 1001 means it failed and 1
            // means it is still loading; any other status is ignored.
            if (status == 1000 && cl != null) {
                NounThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mPluginLoaded) {
                            return;
                        }
                        String packageName = packageName();
                        int pluginVersion = ZeusUtils.getPluginVersion(packageName);
                        // A negative version is treated as unusable: nothing is reported and
                        // mPluginLoaded stays false, so a later poll can try again.
                        if (pluginVersion < 0)
                            return;
                        NounSdkApiReporter.getInstance().logEventRegisterFinish(
                                mInstalled,
                                Sdk.SDK_VERSION_NAME,
                                1,
                                0,
                                String.valueOf(pluginVersion),
                                SystemClock.elapsedRealtime() - NounSDK.INSTANCE.getInitStartTimeStamp());
                        // The block list holds versions as strings, so the int is converted before
                        // the lookup; a blocked plugin is uninstalled and reInitFallback switches
                        // to the bundled classes.
                        if (NounGlobalSettings.getInstance().getNounPluginBlockList().contains(String.valueOf(pluginVersion))) {
                            ZeusUtils.unInstallPlugin(packageName);
                            NounLogger.d(TAG, "Plugin version hits blacklist, uninstall Plugin and reInitialize");
                            NounSdkInstance.getInstance().reInitFallback();
                            return;
                        }
                        mPluginLoaded = true;
                        NounLogger.d(TAG, "NounSdk plugin load success, plugin version = " + pluginVersion);
                        // If the bundled classes were already delivered, this plugin stays loaded
                        // but unused, and isRunningPlugin keeps its false value.
                        if (!isPrepared) {
                            if (NounLogger.DEBUG) {
                                Toast.makeText(mContext, "专包插件加载成功" + pluginVersion, Toast.LENGTH_SHORT).show();
                            }
                            isRunningPlugin = true;
                            onPrepared();
                            NounLogger.d(TAG, "NounSdk has not been prepared, need to load plugin");
                        } else {
                            NounLogger.d(TAG, "NounSdk has been prepared, no need to load plugin");
                        }
                    }
                });
            } else if (status == 1001) {
                NounLogger.e(TAG, "plugin fetch and load failed");
                NounThread.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reset so that a success on a later poll is handled again.
                        mPluginLoaded = false;
                        int errorCode = -1;
                        if (data != null) {
                            // The failure code comes from the optional "code" entry; a missing
                            // bundle or entry is reported as -1.
                            errorCode = data.getInt("code", -1);
                        }
                        NounSdkApiReporter.getInstance().logEventRegisterFinish(
                                mInstalled,
                                Sdk.SDK_VERSION_NAME,
                                0,
                                errorCode,
                                "",
                                SystemClock.elapsedRealtime() - NounSDK.INSTANCE.getInitStartTimeStamp());
                        // Falls back to the bundled classes only when nothing has been delivered
                        // yet, so a failed background poll does not replace a running
                        // implementation.
                        if (!isPrepared) {
                            NounLogger.d(TAG, "NounSdk has been prepared, need to process plugin failed event");
                            NounLogger.d(TAG, "turn into loading aar");
                            isRunningPlugin = false;
                            onPrepared();
                        } else {
                            NounLogger.d(TAG, "NounSdk has been prepared, no need to process plugin failed event");
                        }
                    }
                });
            } else if (status == 1) {
                NounLogger.d(TAG, "plugin is loading...");
            }
        }

        @Override
        public String packageName() {
            return NounSdkUtils.getPluginPackageName();
        }
    }

    // NounSdkImpl实例获取方法
    private INounSdk getNounSdkImpl() {
        ClassLoader loader = getNounSdkClassLoader();
        INounSdk nounSdkImpl = null;
        try {
            // The implementation class must have a static no-argument getInstance; invoke(null)
            // calls it without a receiver.
            Class<?> implClass = loader.loadClass(NOUNSDK_IMPL_CLASS_NAME);
            Method getInstanceMethod = implClass.getDeclaredMethod("getInstance");
            nounSdkImpl = (INounSdk) getInstanceMethod.invoke(null);
        } catch (Exception e) {
            NounLogger.d(TAG,"NounSdkImpl class load failed");
            e.printStackTrace();
        }
        return nounSdkImpl;
    }

    public static Bundle getPluginConfig() {
        Bundle bundle = new Bundle();
        NounSdkConfig config = NounSdkInstance.getInstance().getConfig();
        if (config != null && ApiContext.INSTANCE.getContext() != null) {
            String sdkInfoString = MetaDataUtils.getMetaDataInApp(ApiContext.INSTANCE.getContext(), NounSdkUtils.getMetaDataName());
            if (sdkInfoString != null) {
                try {
                    // apiVersionCode comes from a JSON string in the app's manifest metadata;
                    // optString yields an empty string when the key is missing.
                    String sdkVersionString = new JSONObject(sdkInfoString).optString("apiVersionCode");
                    bundle.putString("sdk_version", TextUtils.join(".", sdkVersionString.split("(?!^)")));
                    bundle.putString("plugin_version", "0.0.0.0");
                    bundle.putString("app_id", config.getSiteId());
                    NounLogger.d(TAG, "bundle = " + bundle);
                } catch (JSONException e) {
                    // returns an empty bundle
                }
            }
        }
        return bundle;
    }

    // 工具方法
    private long getRandomPollingInterval() {
        Random random = new Random();
        // The delay is 120 plus 0 to 119 seconds, converted to milliseconds, so it ranges from
        // 120000 to 239000.
        return (NounSdkInitHelper.PLUGIN_POLLING_INTERVAL + random.nextInt(NounSdkInitHelper.PLUGIN_POLLING_INTERVAL)) * 1000;
    }

    // 回调
    private void onPrepared() {
        isPrepared = true;
        // The listener gets null when reflection fails, and it must be non-null here because it is
        // called without a check.
        mPrepareListener.onPrepared(getNounSdkImpl());
    }

    public static NounSdkInitHelper getInstance() {
        return InnerHolder.instance;
    }

    // 获取NounSdkImpl对应的ClassLoader
    public ClassLoader getNounSdkClassLoader() {
        ClassLoader loader;
        // Unboxes the Boolean, so isRunningPlugin must already be true or false; the plugin loader
        // is looked up by the plugin package name.
        if (isRunningPlugin) {
            String packageName = NounSdkUtils.getPluginPackageName();
            loader = ZeusUtils.getPluginClassLoader(packageName);
            NounLogger.d(TAG, "Current Running Code: PLUGIN");
        } else {
            loader = NounSdkInstance.getInstance().getClass().getClassLoader();
            NounLogger.d(TAG, "Current Running Code: AAR");
        }
        return loader;
    }

    public void prepare(Context context, NounSdkPrepareListener prepareListener) {
        mContext = context;
        // A new main-looper handler is made on every call; polling posts to whichever handler is
        // current.
        mHandler = new Handler(Looper.getMainLooper());
        // After the first preparation the listener is not stored, and the implementation is
        // rebuilt with the current class loader and passed straight back.
        if (isPrepared) {
            if (prepareListener != null) {
                prepareListener.onPrepared(getNounSdkImpl());
            }
        } else {
            mPrepareListener = prepareListener;
            boolean isPluginMode = NounGlobalSettings.getInstance().getPluginMode();
            mInstalled = ZeusUtils.isPluginInstalled(NounSdkUtils.getPluginPackageName());
            NounLogger.d(TAG, "plugin mode:" + isPluginMode + ", " + NounSdkUtils.getPluginPackageName() + " plugin isInstalled:" + mInstalled);
            // Installed plugin: wait for the fetch callback before delivering. Not installed:
            // deliver the bundled classes now and fetch in the background. Plugin mode off:
            // bundled classes only, with no fetching.
            if (isPluginMode) {
                if (mInstalled) {
                    NounLogger.d(TAG, "start loading plugin");
                    fetchAndLoadPlugin();
                } else {
                    isRunningPlugin = false;
                    NounLogger.d(TAG, "start running aar, meanwhile loading plugin");
                    onPrepared();
                    fetchAndLoadPlugin();
                }
            } else {
                NounLogger.d(TAG, "start running aar");
                isRunningPlugin = false;
                onPrepared();
            }
        }
    }

    // 二次加载
    public void rePrepare(NounSdkPrepareListener prepareListener) {
        NounLogger.d(TAG, "rePrepare: ");
        // Ignores isPrepared and always delivers from the bundled classes; background polling that
        // is already scheduled keeps running.
        mPrepareListener = prepareListener;
        isRunningPlugin = false;
        onPrepared();
    }

    public interface NounSdkPrepareListener {
        void onPrepared(INounSdk nounSdkImpl);
    }
}
