/*
 * Returns a new AdSdkRegistrar when isAvailable is true, otherwise null, so callers must check.
 */
package app.ads.registry;

public class AdSdkFactory {
    public static AdSdkRegistrar getRegistrar() {
        if(AdSdkRegistrar.isAvailable()) {
            return AdSdkRegistrar.create();
        }
        return null;
    }
}
