package sdk.video.core.common.applog;

import android.content.Context;

/**
 * Told when the app log's device id (with install and session ids) becomes known or changes.
 */
public interface DeviceIdCallback {
    void onDeviceIdChange(Context context, String did, String iid, String ssid);
}
