package internal.game.sdk.shared.base.core.applog.log;

import app.util.log.Logger2;

/** Log lines of the game SDK's analytics manager. */
public class SdkLogger {

    public static void log(String msg) {
        Logger2.log("Core_AppLog", msg);
    }
}
