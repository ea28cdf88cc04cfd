package com.bytedance.ug.sdk.luckycat.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import sdk.common.lib.service.manager.LifeCycleManager;
import sdk.luckycat.impl.base.core.feature.activity.ActivityStack;

/**
 * Called once from AlveNixSdk.init: starts following the activities (LifeCycleManager, whose init
 * listeners then run) and keeps ActivityStack filled with the reward SDK's own pages, those whose
 * class lives under the SDK's package.
 */
public class ActivityStackUtils {

    private static final String SDK_PACKAGE = "com.bytedance.ug.sdk.";

    private static boolean inited;

    public static synchronized void init(Context context) {
        if (inited || context == null || !(context.getApplicationContext() instanceof Application)) {
            return;
        }
        inited = true;
        Application application = (Application) context.getApplicationContext();
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                if (isSdkPage(activity)) {
                    ActivityStack.push(activity);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                ActivityStack.remove(activity);
            }
        });
        LifeCycleManager.getInstance().init(application);
    }

    public static boolean isSdkPage(Activity activity) {
        return activity != null && activity.getClass().getName().startsWith(SDK_PACKAGE);
    }
}
