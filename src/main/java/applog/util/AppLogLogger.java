/*
 * Writes a message at error level under one fixed log tag.
 */
package applog.util;

import app.util.log.Logger2;

public class AppLogLogger {
    public static void logEvent(String msg) {
        Logger2.e("Core_applog \u6df1\u5ea6\u8f6c\u5316", msg);
    }
}
