/*
 * Assembles a download-management list by joining the downloader's DownloadInfo records with the
 * NativeDownloadModel that ModelManager holds for each one. getDownloadManagementAppList joins
 * three groups in order: in-progress work (running, paused, then failed or missing-file), finished
 * APKs that are not installed, and installed apps. Each group is sorted newest first by the date
 * that fits it, and each entry is tagged with a tab type number. The group builders write start
 * dates, finish dates and an installation flag back onto the shared NativeDownloadModel objects.
 * The installed group rebuilds the other two groups so it can skip ids already listed there.
 */
package com.ss.android.downloadlib.utils;

import android.text.TextUtils;

import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadad.api.download.DownloadManagementModel;
import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.download.api.utils.ToolUtils;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.socialbase.appdownloader.AppDownloadUtils;
import com.ss.android.socialbase.downloader.constants.DownloadStatus;
import com.ss.android.socialbase.downloader.downloader.Downloader;
import com.ss.android.socialbase.downloader.model.DownloadInfo;
import com.ss.android.socialbase.downloader.utils.DownloadUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;

public class DownloadManagementManager {

    /**
     * Matches by numeric id against each entry's download model; a null or empty list yields
     * false.
     */
    private boolean checkIdExist(List<DownloadManagementModel> list, NativeDownloadModel nativeDownloadModel) {
        if (list != null && list.size() > 0) {
            for (DownloadManagementModel downloadModel : list) {
                if (nativeDownloadModel.getId() == downloadModel.getDownloadModel().getId()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Wraps one native model in a new DownloadManagementModel built from the download model,
     * controller and event config that the native model generates, tagged with the given tab type.
     */
    private DownloadManagementModel generateDownloadManagementModel(NativeDownloadModel nativeDownloadModel, int mTabType) {
        DownloadManagementModel model = new DownloadManagementModel();
        model.setDownloadModel(nativeDownloadModel.generateDownloadModel());
        model.setDownloadController(nativeDownloadModel.generateDownloadController());
        model.setDownloadEventConfig(nativeDownloadModel.generateEventConfig());
        model.setmTabType(mTabType);
        return model;
    }

    /**
     * The instance is created when SingleTonHolder is first loaded, which happens on the first
     * call here.
     */
    public static DownloadManagementManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Returns an empty list when no context is set. An app is listed when it is installed, its
     * package name is not already in the result, and its id appears in neither the downloading nor
     * the downloaded group, so an id shown in another group is not repeated here.
     */
    private List<DownloadManagementModel> getManagementInstalledTask() throws JSONException {
        List<DownloadManagementModel> resultList = new ArrayList<>();
        if (GlobalInfo.getContext() == null) {
            return resultList;
        }
        List<DownloadInfo> downloadInfoList = Downloader.getInstance(GlobalInfo.getContext()).getAllDownloadInfo();
        if (downloadInfoList != null) {
            // The merge runs before the group builders and getAllNativeModels below, all of which
            // read from ModelManager.
            ModelManager.getInstance().mergeDownloadList(downloadInfoList);
        }
        List<DownloadManagementModel> downloadingList = getManagementDownloadingTask();
        List<DownloadManagementModel> downloadedList = getManagementDownloadedTask();

        // Copied into a new list so the loop walks a snapshot of the map's values.
        List<NativeDownloadModel> listAll = new ArrayList<>(ModelManager.getInstance().getAllNativeModels().values());
        for (NativeDownloadModel downloadModel : listAll) {
            if (ToolUtils.isInstalledApp(downloadModel) && !checkPkgInfoIsExist(resultList, downloadModel)
                    && !checkIdExist(downloadingList, downloadModel)
                    && !checkIdExist(downloadedList, downloadModel)) {
                resultList.add(generateDownloadManagementModel(downloadModel, 4));
            }
        }
        sortByDate(resultList, 3);
        return resultList;
    }

    /**
     * dateType picks the date: 1 is start, 2 is download finish and 3 is installed; any other
     * value makes every pair compare equal. A pair also compares equal when either side is not an
     * AdDownloadModel.
     */
    private void sortByDate(List<DownloadManagementModel> list, final int dateType) {
        Collections.sort(list, new Comparator<DownloadManagementModel>() {
            @Override
            public int compare(DownloadManagementModel a, DownloadManagementModel b) {
                if (!(a.getDownloadModel() instanceof AdDownloadModel && b.getDownloadModel() instanceof AdDownloadModel)) {
                    return 0;
                }
                if (dateType == 1) {
                    return compareTime(((AdDownloadModel) a.getDownloadModel()).getDownloadStartDate(), ((AdDownloadModel) b.getDownloadModel()).getDownloadStartDate());
                }
                if (dateType == 2) {
                    return compareTime(((AdDownloadModel) a.getDownloadModel()).getDownloadFinishDate(), ((AdDownloadModel) b.getDownloadModel()).getDownloadFinishDate());
                }
                if (dateType == 3) {
                    return compareTime(((AdDownloadModel) a.getDownloadModel()).getInstalledDate(), ((AdDownloadModel) b.getDownloadModel()).getInstalledDate());
                }
                return 0;
            }
        });
    }

    /**
     * True when either the URL looks like an APK download or the MIME type is the APK type; one
     * signal is enough.
     */
    public boolean checkMimeType(DownloadInfo info) {
        return com.ss.android.download.api.utils.ToolUtils.isApkDownloadUrl(info.getUrl())
                || AppDownloadUtils.isApkMineType(info.getMimeType());
    }

    /**
     * Matches on package name. A model with a null or empty package name never matches, so it is
     * never treated as a duplicate.
     */
    public boolean checkPkgInfoIsExist(List<DownloadManagementModel> list, NativeDownloadModel info) {
        if (list != null && list.size() > 0) {
            for (DownloadManagementModel tempInfo : list) {
                if (TextUtils.isEmpty(info.getPackageName())) {
                    continue;
                }
                if (info.getPackageName().equals(tempInfo.getDownloadModel().getPackageName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The result holds the downloading entries, then the downloaded ones, then the installed ones.
     * Each builder queries the downloader again, and the installed builder also calls the first
     * two builders again.
     */
    public List<DownloadManagementModel> getDownloadManagementAppList() throws JSONException {
        List<DownloadManagementModel> downloadingList = new ArrayList<>();
        downloadingList.addAll(getManagementDownloadingTask());
        downloadingList.addAll(getManagementDownloadedTask());
        downloadingList.addAll(getManagementInstalledTask());
        return downloadingList;
    }

    /**
     * Builds the finished-APK group with tab type 3, sorted by finish date. Entries whose
     * installation has not been started come before those where it has.
     */
    public List<DownloadManagementModel> getManagementDownloadedTask() {
        List<DownloadManagementModel> downloadedList = new ArrayList<>();
        List<DownloadManagementModel> undoInstallationList = new ArrayList<>();
        List<DownloadManagementModel> hasDoInstallation = new ArrayList<>();
        if (GlobalInfo.getContext() == null) {
            return downloadedList;
        }
        List<DownloadInfo> allDownloadInfo = Downloader.getInstance(GlobalInfo.getContext()).getAllDownloadInfo();
        if (allDownloadInfo == null || allDownloadInfo.size() == 0) {
            return downloadedList;
        }
        for (DownloadInfo item : allDownloadInfo) {
            // Only finished APK downloads are considered.
            if (checkMimeType(item) && DownloadStatus.SUCCESSED == item.getStatus()) {
                NativeDownloadModel nativeDownloadModel = ModelManager.getInstance().getNativeModelByInfo(item);
                if (nativeDownloadModel == null || ToolUtils.isInstalledApp(nativeDownloadModel)) {
                    continue;
                }
                // Fills only a missing finish date, so a date already on the model takes
                // precedence over the record's timestamp.
                if (nativeDownloadModel.getDownloadFinishDate() == 0) {
                    nativeDownloadModel.setDownloadFinishDate(item.getDownloadFinishTimeStamp());
                }
                // Copies the installation flag onto the shared model as 1 or 0 on every call.
                nativeDownloadModel.setHasDoInstallation(item.isHasDoInstallation() ? 1 : 0);
                // Records whose file is gone are left out here; the downloading group lists them
                // in its failed section if the app is not installed. A package already placed in
                // either sublist is skipped, so the first record for that package wins.
                if (DownloadUtils.isDownloadSuccessAndFileNotExist(item.getStatus(), item.getSavePath(), item.getName())
                        || checkPkgInfoIsExist(hasDoInstallation, nativeDownloadModel)
                        || checkPkgInfoIsExist(undoInstallationList, nativeDownloadModel)) {
                    continue;
                }
                if (item.isHasDoInstallation()) {
                    hasDoInstallation.add(generateDownloadManagementModel(nativeDownloadModel, 3));
                } else {
                    undoInstallationList.add(generateDownloadManagementModel(nativeDownloadModel, 3));
                }
            }
        }

        sortByDate(undoInstallationList, 2);
        sortByDate(hasDoInstallation, 2);

        downloadedList.addAll(undoInstallationList);
        downloadedList.addAll(hasDoInstallation);
        return downloadedList;
    }

    /**
     * Builds the in-progress group from APK records that have a native model. It has three
     * sections, each sorted by start date: running, paused, then failed or finished with a missing
     * file where the app is not installed.
     */
    public List<DownloadManagementModel> getManagementDownloadingTask() {
        List<DownloadManagementModel> downloadingList = new ArrayList<>();
        List<DownloadManagementModel> allPausedList = new ArrayList<>();
        List<DownloadManagementModel> allDownloadFailedAndFileNotExistList = new ArrayList<>();
        List<DownloadManagementModel> mAppDiffResultTempList = new ArrayList<>();
        List<DownloadInfo> allDownloadInfo = Downloader.getInstance(GlobalInfo.getContext())
                                                 .getAllDownloadInfo();
        if (allDownloadInfo == null || allDownloadInfo.size() == 0) {
            return mAppDiffResultTempList;
        }
        for (DownloadInfo item : allDownloadInfo) {
            if (!checkMimeType(item)) {
                continue;
            }

            NativeDownloadModel nativeDownloadModel = ModelManager.getInstance().getNativeModelByInfo(item);
            if (nativeDownloadModel == null) {
                continue;
            }
            // Fills the start date only when it is absent; sorting with date type 1 reads this
            // value.
            if (nativeDownloadModel.getDownloadStartDate() == 0) {
                nativeDownloadModel.setDownloadStartDate(item.getDownloadStartTimeStamp());
            }

            if (DownloadStatus.isDownloading(item.getStatus())) {
                // Running tasks with call scene 9 or 10 get tab type 1; every other entry in this
                // group gets 2.
                if (nativeDownloadModel.getCallScene() == 9 || nativeDownloadModel.getCallScene() == 10) {
                    downloadingList.add(generateDownloadManagementModel(nativeDownloadModel, 1));
                } else {
                    downloadingList.add(generateDownloadManagementModel(nativeDownloadModel, 2));
                }
            }

            // A raw status of -5 is grouped with PAUSED.
            if (DownloadStatus.PAUSED == item.getStatus() || -5 == item.getStatus()) {
                allPausedList.add(generateDownloadManagementModel(nativeDownloadModel, 2));
            }

            // Apps that are already installed are left out of this section.
            if ((DownloadStatus.isFailedStatus(item.getStatus())
                    || DownloadUtils.isDownloadSuccessAndFileNotExist(item.getStatus(), item.getSavePath(), item.getName()))
                    && !ToolUtils.isInstalledApp(nativeDownloadModel)) {
                allDownloadFailedAndFileNotExistList.add(generateDownloadManagementModel(nativeDownloadModel, 2));
            }

        }

        sortByDate(downloadingList, 1);
        sortByDate(allPausedList, 1);
        sortByDate(allDownloadFailedAndFileNotExistList, 1);
        mAppDiffResultTempList.addAll(downloadingList);
        mAppDiffResultTempList.addAll(allPausedList);
        mAppDiffResultTempList.addAll(allDownloadFailedAndFileNotExistList);
        return mAppDiffResultTempList;
    }

    private DownloadManagementManager() {

    }

    /**
     * Puts later times first. For a=200 and b=100, v is 100 and the result is -1, so a sorts ahead
     * of b; equal times return 0.
     */
    private int compareTime(long a, long b) {
        long v = a - b;
        if (v < 0) {
            return 1;
        } else if (v > 0) {
            return -1;
        } else {
            return 0;
        }
    }

    /**
     * Holder idiom: the JVM initializes INSTANCE once, on first access to this class, and class
     * loading makes that initialization thread-safe.
     */
    public static class SingleTonHolder {
        private static DownloadManagementManager INSTANCE = new DownloadManagementManager();
    }

}
