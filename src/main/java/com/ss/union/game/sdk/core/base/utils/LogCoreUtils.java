/*
 * Thin wrappers that send messages to Logger.e at error level, each under its own tag: core, init,
 * permission or account.
 */
package com.ss.union.game.sdk.core.base.utils;

import app.util.log.Logger;

public class LogCoreUtils {

    public static void log(String message) {
        Logger.e("Core", message);
    }

    public static void logInit(String message) {
        Logger.e("Core_init 初始化", message);
    }

    public static void logPermission(String message) {
        Logger.e("Devkit_permission 权限", message);
    }

    public static void logWxAuthorization(String message) {
        Logger.e("Account 帐号", message);
    }

}
