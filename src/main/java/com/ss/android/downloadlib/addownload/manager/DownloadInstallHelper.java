/*
 * Fills in the install status of each DownloadInstallInfo on an AsyncTask worker thread, then
 * hands the same updated list to a callback on the main thread.
 */
package com.ss.android.downloadlib.addownload.manager;

import android.os.AsyncTask;

import com.ss.android.downloadlib.addownload.model.DownloadInstallInfo;
import com.ss.android.download.api.utils.ToolUtils;

import java.util.List;

public class DownloadInstallHelper extends AsyncTask<Void, Void, Void> {
    private List<DownloadInstallInfo> mQueryList;
    private DownloadInstallCallback mCallback;
    public DownloadInstallHelper(List<DownloadInstallInfo> list,DownloadInstallCallback callback){
        mQueryList = list;
        mCallback = callback;
    }

    @Override
    public Void doInBackground(Void... voids) {
        if(mQueryList==null){
            return null;
        }
        // Each entry is updated in place from ToolUtils.getInstalledAppStatus, using its package
        // name, version code and version name.
        for(DownloadInstallInfo info:mQueryList){
            info.setInstallStatus(ToolUtils.getInstalledAppStatus(info.getAppPackageName(),info.getVersionCode(),info.getVersionName()));
        }
        return null;
    }

    @Override
    public void onPostExecute(Void aVoid) {
        // A null list still reaches the callback as null; a null callback skips notification.
        if(mCallback!=null){
            mCallback.onInstallQueryComplete(mQueryList);
        }
    }

    public interface DownloadInstallCallback{
        void onInstallQueryComplete(List<DownloadInstallInfo> list);
    }
}
