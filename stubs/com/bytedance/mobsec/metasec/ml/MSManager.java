/*
 * Stand-in for the risk-control SDK (com.bytedance.mobsec.metasec): one app's manager. Its licence
 * server can't be had, and the stand-in accepts no licence, so it makes no signature (getSData answers
 * ""); it keeps the ids it is given and the scenes reported to it.
 */
package com.bytedance.mobsec.metasec.ml;

import java.util.ArrayList;
import java.util.List;

public final class MSManager {
    private final String appId;
    private volatile String deviceId;
    private volatile String installId;
    private final List<String> reports = new ArrayList<>();

    MSManager(String appId) {
        this.appId = appId;
    }

    /** The signature of the given value; "" while no licence has been accepted, which is always here. */
    public String getSData(long value) {
        return "";
    }

    public void setBDDeviceID(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setInstallID(String installId) {
        this.installId = installId;
    }

    public synchronized void report(String scene) {
        reports.add(scene);
    }

}
