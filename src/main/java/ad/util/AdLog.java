/*
 * Forwards a message to AdLogger under the tag plus _opt_ad, but only when Logger2.debug is set.
 */
package ad.util;

import app.ads.slot.AdLogger;
import app.util.log.Logger2;

public class AdLog {

    public static boolean isDebug() {
        return Logger2.debug;
    }

    public static void log(String tag, String msg) {
        if (isDebug()) {
            String localTag = tag + "_opt_ad";
            AdLogger.log(localTag + " " + msg);
        }
    }
}
