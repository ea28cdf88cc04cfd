package sdk.base.service.api;

/**
 * The device ids of the analytics SDK: device, install and session id.
 */
public interface DeviceIdService {
    String getDeviceID();

    String getInstallID();

    String getSsID();
}
