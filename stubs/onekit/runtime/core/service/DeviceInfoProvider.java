/* Stand-in for the OneKit runtime's (onekit.runtime, can't be had) host device-info service. */
package onekit.runtime.core.service;

public interface DeviceInfoProvider {
    String getDeviceID();
}
