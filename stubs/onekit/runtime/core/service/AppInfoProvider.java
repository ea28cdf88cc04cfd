/* Stand-in for the OneKit runtime's (onekit.runtime, can't be had) host app-info service. */
package onekit.runtime.core.service;

public interface AppInfoProvider {
    String getAppName();

    String getVersionName();

    long getVersionCode();
}
