/*
 * Sends every ad message to Logger2.e under one fixed tag.
 */
package app.ad.util;

import app.util.log.Logger2;

/**
 * 内置广告日志
 */
public class AdLog {

    public static void log(String message) {
        Logger2.e("DIY_OPT_AD", message);
    }
}
