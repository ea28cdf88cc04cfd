/*
 * Holds two fixed string constants: an app identifier and a settings key.
 */
package webx.core;

public class AppConstants {
    public final static String APP_ID = "1110018";
    public final static String SANDWICH_MODE_KEY = "mixrender_sandwich_mode";
}
