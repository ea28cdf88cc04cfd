/*
 * Connects an optional account component through reflection. init calls the static init of the
 * account manager class when that class is present, and logs otherwise. isAvailable reports
 * whether the class can be loaded.
 */
package sdk.loader;

import android.util.Log;

import app.util.reflect.ReflectException;
import app.util.reflect.ReflectFactory;

import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

/**
 * 实际封装的是account的初始化逻辑
 */

public class AccountLoader {

    private static final String ACCOUNT_MANAGER_CLASS = "com.ss.union.game.sdk.LGAccountManager";

    /**
     * Caches only a positive result; after a failed lookup, each isAvailable call tries again.
     */
    private static boolean accountAvailable = false;

    public static void init() {
        try {
            // call init method of LGAccountManager
            ReflectFactory.onClass(ACCOUNT_MANAGER_CLASS).call("init");
        } catch (ReflectException e) {
            // A missing component is logged rather than thrown, so callers can call init without
            // checking first.
            LogCoreUtils.logInit("No Account component is connected... " + Log.getStackTraceString(e));
        }
    }

    public static boolean isAvailable() {
        if (accountAvailable) {
            return true;
        }
        try {
            // by judging LGAccountManager exists or not，the current
            // account component available status is collected
            ReflectFactory.onClass(ACCOUNT_MANAGER_CLASS);
            accountAvailable = true;
            return true;
        } catch (ReflectException e) {
            return false;
        }
    }
}
