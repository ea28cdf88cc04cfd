// Stand-in for the downloader library's data access point (com.ss.android.downloadlib, not served): the stored download records.
package com.ss.android.downloadlib;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.model.ModelManager;

import java.util.ArrayList;
import java.util.List;

public class DataProvider {
    private static final DataProvider INSTANCE = new DataProvider();

    public static DataProvider getInstance() {
        return INSTANCE;
    }

    public List<NativeDownloadModel> getNativeDownloadModels() {
        return new ArrayList<>(ModelManager.getInstance().getAllNativeModels().values());
    }
}
