/*
 * Keeps a short-lived, oldest-first list of snapshots of installed apps and matches a download
 * model against them. add looks a package up through the PackageManager and appends a snapshot.
 * Every public method except getInstance, and checkIfHijackedByAnotherInstalledApp when its model
 * is null, first drops snapshots older than thirty minutes. checkIfHijackedByAnotherInstalledApp
 * compares each recent snapshot with the model's name, package and version, filling missing model
 * fields from the downloaded APK, and returns the strongest match paired with a code. One
 * singleton holds the list, and access to it is locked on the list itself.
 */
package com.ss.android.downloadlib.addownload.model;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.downloadad.api.model.NativeDownloadModel;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.download.api.utils.ToolUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class InstalledAppManager {

    /**
     * Snapshot taken when add records a package; appName and versionName are lowercased here so
     * they compare against lowercased model values, while pkgName is kept exactly as given.
     */
    public static class AppInfo {
        public final String pkgName;
        public final int versionCode;
        public final String versionName;
        public final String appName;
        public final long installedTime;

        private AppInfo(String pkgName, int versionCode, String versionName, String appName, long installedTime) {
            this.pkgName = pkgName;
            this.versionCode = versionCode;
            this.versionName = versionName != null ? versionName.toLowerCase() : null;
            this.appName = appName != null ? appName.toLowerCase() : null;
            this.installedTime = installedTime;
        }
    }

    /**
     * Package sections too common to count as evidence in the fuzzy match; when both names share
     * one at the current position, it only moves that position forward.
     */
    private static final String[] PKG_NAME_FUZZY_MATCH_EXCLUDES = new String[] {
            "com", "android", "ss"
    };

    /**
     * One code per match kind, index-aligned with the candidate array in
     * checkIfHijackedByAnotherInstalledApp; a lower index is a stronger match.
     */
    private static final int[] INSTALL_FINISH_HIJACK_ERROR_CODES = new int[] {
            3101, 3102, 3103, 3201, 3202, 3203
    };

    /**
     * Thirty minutes: 1000 * 60 * 30 = 1,800,000 ms.
     */
    private static final long EXPIRE_TIME = 1000 * 60 * 30;

    /**
     * Entries are appended in the order add records them, so the head is the oldest.
     */
    private final LinkedList<AppInfo> mApkList = new LinkedList<>();

    private InstalledAppManager() {
    }

    /**
     * Drops entries from the head until the first one still inside the window, relying on
     * oldest-first order; with entries 40, 20 and 5 minutes old, only the first is removed.
     */
    private void checkExpireTime() {
        long currentTime = System.currentTimeMillis();
        synchronized (mApkList) {
            for (Iterator<AppInfo> iterator = mApkList.iterator(); iterator.hasNext(); ) {
                if (currentTime - iterator.next().installedTime > EXPIRE_TIME) {
                    iterator.remove();
                } else {
                    break;
                }
            }
        }
    }

    /**
     * Any failure, such as a package that is not installed, yields null; installedTime is when the
     * snapshot is taken, not the package's own install time.
     */
    private AppInfo createApkInfo(String pkgName) {
        try {
            PackageManager pm = GlobalInfo.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(pkgName, 0);
            if (packageInfo != null) {
                return new AppInfo(pkgName, packageInfo.versionCode, packageInfo.versionName,
                        (String) pm.getApplicationLabel(packageInfo.applicationInfo), System.currentTimeMillis());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    private static volatile InstalledAppManager sInstance;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to other
     * threads.
     */
    public static InstalledAppManager getInstance() {
        if (sInstance == null) {
            synchronized (InstalledAppManager.class) {
                if (sInstance == null) {
                    sInstance = new InstalledAppManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * True once two non-excluded sections of the first name are found in the second at or after
     * the current position; "com.foo.bar.app" vs "com.foo.bar" skips "com", matches "foo" then
     * "bar" and returns true, while "com.example.game" vs "com.example.gamelite" gets only one
     * match and returns false.
     */
    private static boolean isPkgNameFuzzyMatched(String pkgName1, String pkgName2) {
        try {
            String[] list1 = pkgName1.split("\\.");
            String[] list2 = pkgName2.split("\\.");
            if (list1.length == 0 || list2.length == 0) {
                return false;
            }
            int index2 = 0;
            int matchCount = 0;
            for (String section1 : list1) {
                boolean isUnimportantSection = false;
                for (String excludePkgNameSection : PKG_NAME_FUZZY_MATCH_EXCLUDES) {
                    if (excludePkgNameSection.equals(section1)) {
                        if (index2 < list2.length && excludePkgNameSection.equals(list2[index2])) {
                            index2++;
                        }
                        isUnimportantSection = true;
                        break;
                    }
                }
                if (isUnimportantSection) {
                    continue;
                }

                // The scan continues past a match and index2 advances only on a match exactly at
                // it, so one section can match later positions too, and "foo" against "foo.foo"
                // already counts twice.
                int index3 = index2;
                while (index3 < list2.length) {
                    if (section1.equals(list2[index3])) {
                        if (index3 == index2) {
                            index2++;
                        }
                        matchCount++;
                        if (matchCount >= 2) {
                            return true;
                        }
                    }
                    index3++;
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Empty names are ignored and no existing entry is checked, so the same package can appear
     * more than once.
     */
    public void add(String pkgName) {
        checkExpireTime();

        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        AppInfo apkInfo = createApkInfo(pkgName);
        if (apkInfo != null) {
            synchronized (mApkList) {
                mApkList.add(apkInfo);
            }
        }
    }

    /**
     * Returns null for a null model, an empty list, no match, or any exception.
     */
    public Pair<AppInfo, Integer> checkIfHijackedByAnotherInstalledApp(NativeDownloadModel downloadModel) {
        if (downloadModel == null) {
            return null;
        }

        try {
            checkExpireTime();

            if (mApkList.isEmpty()) {
                return null;
            }

            String appName = downloadModel.getAppName();
            String pkgName = downloadModel.getPackageName();
            String versionName = downloadModel.getVersionName();
            int versionCode = downloadModel.getVersionCode();
            // keep same order with INSTALL_FINISH_HIJACK_ERROR_CODES
            AppInfo[] appInfo = new AppInfo[INSTALL_FINISH_HIJACK_ERROR_CODES.length];
            synchronized (mApkList) {
                // The APK's package info is read only when a model field is missing, then reused
                // for later entries; fields filled from it also stay set for the rest of the scan.
                PackageInfo packageInfo = null;
                Iterator<AppInfo> iterator = mApkList.iterator();
                while (iterator.hasNext()) {
                    AppInfo apkInfo = iterator.next();
                    // Snapshots recorded before the model's jump time are skipped; one recorded at
                    // exactly that time is still compared.
                    if (apkInfo.installedTime < downloadModel.getJumpInstallTime()) {
                        continue;
                    }

                    // app name and package name containment matches end the search at once;
                    // the weaker matches keep only their first candidate
                    if (TextUtils.isEmpty(appName)) {
                        if (packageInfo == null) {
                            packageInfo = ToolUtils.getApkFilePackageInfo(downloadModel);
                        }
                        if (packageInfo != null) {
                            try {
                                PackageManager pm = GlobalInfo.getContext().getPackageManager();
                                appName = (String) pm.getApplicationLabel(packageInfo.applicationInfo);
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                    // Exact name match fills slot 0 and containment fills slot 1; either stops the
                    // scan at once.
                    if (!TextUtils.isEmpty(appName) && !TextUtils.isEmpty(apkInfo.appName)) {
                        appName = appName.toLowerCase();
                        if (appName.equals(apkInfo.appName)) {
                            appInfo[0] = apkInfo;
                            break;
                        }
                        if (appName.contains(apkInfo.appName)
                                || apkInfo.appName.contains(appName)) {
                            appInfo[1] = apkInfo;
                            break;
                        }
                    }

                    if (TextUtils.isEmpty(pkgName)) {
                        if (packageInfo == null) {
                            packageInfo = ToolUtils.getApkFilePackageInfo(downloadModel);
                        }
                        if (packageInfo != null) {
                            pkgName = packageInfo.packageName;
                        }
                    }
                    // The model's package is lowercased but the snapshot's is not, so containment
                    // is case-sensitive toward the snapshot.
                    if (!TextUtils.isEmpty(pkgName) && !TextUtils.isEmpty(apkInfo.pkgName)) {
                        pkgName = pkgName.toLowerCase();
                        if (pkgName.contains(apkInfo.pkgName)
                                || apkInfo.pkgName.contains(pkgName)) {
                            appInfo[2] = apkInfo;
                            break;
                        }
                        // Once a fuzzy candidate exists, later entries that reach this point skip
                        // both the fuzzy and the version checks.
                        if (appInfo[3] != null) {
                            continue;
                        }
                        if (isPkgNameFuzzyMatched(pkgName, apkInfo.pkgName)) {
                            appInfo[3] = apkInfo;
                            continue;
                        }
                    }

                    // After a version-name candidate, later entries are no longer checked against
                    // the version code.
                    if (appInfo[4] != null) {
                        continue;
                    }
                    if (TextUtils.isEmpty(versionName)) {
                        if (packageInfo == null) {
                            packageInfo = ToolUtils.getApkFilePackageInfo(downloadModel);
                        }
                        if (packageInfo != null) {
                            versionName = packageInfo.versionName;
                        }
                    }
                    if (!TextUtils.isEmpty(versionName) && !TextUtils.isEmpty(apkInfo.versionName)) {
                        versionName = versionName.toLowerCase();
                        if (versionName.equals(apkInfo.versionName)) {
                            appInfo[4] = apkInfo;
                            continue;
                        }
                    }

                    if (appInfo[5] != null) {
                        continue;
                    }
                    // If no APK info is available, a version code of zero or less is compared as
                    // is.
                    if (versionCode <= 0) {
                        if (packageInfo == null) {
                            packageInfo = ToolUtils.getApkFilePackageInfo(downloadModel);
                        }
                        if (packageInfo != null) {
                            versionCode = packageInfo.versionCode;
                        }
                    }
                    if (versionCode == apkInfo.versionCode) {
                        appInfo[5] = apkInfo;
                    }
                }
            }
            // The lowest filled slot wins, so a fuzzy package match in slot 3 beats a version-name
            // match in slot 4.
            for (int i = 0; i < INSTALL_FINISH_HIJACK_ERROR_CODES.length; i++) {
                if (appInfo[i] != null) {
                    return new Pair<>(appInfo[i], INSTALL_FINISH_HIJACK_ERROR_CODES[i]);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the oldest unexpired snapshot with exactly this package name.
     */
    public AppInfo get(String pkgName) {
        checkExpireTime();

        if (TextUtils.isEmpty(pkgName)) {
            return null;
        }

        synchronized (mApkList) {
            Iterator<AppInfo> iterator = mApkList.iterator();
            while (iterator.hasNext()) {
                AppInfo apkInfo = iterator.next();
                if (pkgName.equals(apkInfo.pkgName)) {
                    return apkInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the oldest snapshot recorded strictly after the model's jump time.
     */
    public AppInfo getLatestInstalledApp(NativeDownloadModel downloadModel) {
        if (downloadModel == null) {
            return null;
        }

        checkExpireTime();
        synchronized (mApkList) {
            Iterator<AppInfo> iterator = mApkList.iterator();
            while (iterator.hasNext()) {
                AppInfo apkInfo = iterator.next();
                if (apkInfo.installedTime > downloadModel.getJumpInstallTime()) {
                    return apkInfo;
                }
            }
        }
        return null;
    }

    /**
     * Returns the oldest unexpired snapshot, or null when the list is empty.
     */
    @Nullable
    public AppInfo peek() {
        checkExpireTime();
        synchronized (mApkList) {
            return mApkList.peek();
        }
    }

    /**
     * Removes only the oldest matching entry; duplicates added later remain.
     */
    public void remove(String pkgName) {
        checkExpireTime();

        if (TextUtils.isEmpty(pkgName)) {
            return;
        }

        synchronized (mApkList) {
            Iterator<AppInfo> iterator = mApkList.iterator();
            while (iterator.hasNext()) {
                AppInfo apkInfo = iterator.next();
                if (pkgName.equals(apkInfo.pkgName)) {
                    iterator.remove();
                    return;
                }
            }
        }
    }
}
