/*
 * Sends ad-slot messages to Logger2's error level under one fixed tag.
 */
package app.ads.slot;

import app.util.log.Logger2;

public class AdLogger {

    public static void log(String message){
        Logger2.error("Ad_Mediation 广告", message);
    }
}
