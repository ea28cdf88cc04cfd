/*
 * Answers DeviceIdService queries by reading the device, install and ssid values from AppLog on
 * each call. Nothing is cached here.
 */
package app.applog.adapter;

import com.bytedance.applog.AppLog;

import sdk.base.service.api.DeviceIdService;

public class IdProvider implements DeviceIdService {
    @Override
    public String getDeviceID() {
        return AppLog.getDid();
    }

    @Override
    public String getInstallID() {
        return AppLog.getIid();
    }

    @Override
    public String getSsID() {
        return AppLog.getSsid();
    }
}
