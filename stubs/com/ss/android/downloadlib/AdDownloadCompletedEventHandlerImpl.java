// Stand-in for the downloader library's install-event check (com.ss.android.downloadlib, not served): on an install-state change, marks the stored records whose app is now installed.
package com.ss.android.downloadlib;

import com.ss.android.download.api.utils.ToolUtils;
import com.ss.android.downloadad.api.AdDownloadCompletedEventHandler;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.model.ModelManager;

public class AdDownloadCompletedEventHandlerImpl implements AdDownloadCompletedEventHandler {
    private static final AdDownloadCompletedEventHandlerImpl INSTANCE = new AdDownloadCompletedEventHandlerImpl();

    public static AdDownloadCompletedEventHandlerImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void checkEventStatus(int status) {
        for (NativeDownloadModel model : ModelManager.getInstance().getAllNativeModels().values()) {
            if (!model.hasDoInstallation() && ToolUtils.isInstalledApp(model)) {
                model.setHasDoInstallation(1);
                ModelManager.getInstance().putNativeModel(model);
            }
        }
    }
}
