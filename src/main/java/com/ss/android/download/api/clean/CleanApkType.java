/*
 * Groups APK files found during cleanup. Each CleanFile is wrapped in an ApkCleanFile that carries
 * ApkInfo, added under this type, and its size is added to the group total.
 */
package com.ss.android.download.api.clean;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;

import com.ss.android.socialbase.appdownloader.util.package_info.PackageInfoUtils;

import java.io.File;

public class CleanApkType extends CleanType {
    public static final String CLEAN_APK_TYPE = "clean_apk_type";

    public CleanApkType() {
        super();
    }

    /**
     * Only a file whose PackageInfo reads with a non-empty package name is kept. Any exception is
     * logged and skips the file. A file that addCleanFile rejects changes neither cleanFolders nor
     * size.
     */
    public void addCleanItem(Context context, CleanFile cleanFile) {
        if (cleanFile == null || context == null) {
            return;
        }
        ApkCleanFile apkCleanFile = new ApkCleanFile();
        apkCleanFile.setFolderName(cleanFile.getFolderName());
        apkCleanFile.setName(cleanFile.getName());
        apkCleanFile.setAbsolutePath(cleanFile.getAbsolutePath());
        try {
            // Package info is read from the file path itself, so the APK need not be installed.
            PackageInfo packageInfo = PackageInfoUtils.getPackageInfo(context, new File(cleanFile.getAbsolutePath()), 0);
            if (packageInfo != null && !TextUtils.isEmpty(packageInfo.packageName)) {
                ApkInfo apkInfo = new ApkInfo();
                apkInfo.setAppName(cleanFile.getName());
                apkInfo.setPackageName(packageInfo.packageName);
                apkInfo.setVersion(packageInfo.versionName);
                apkCleanFile.setApkInfo(apkInfo);
                boolean isAdd = apkCleanFile.addCleanFile(cleanFile);
                apkCleanFile.setParent(this);
                if (isAdd) {
                    cleanFolders.add(apkCleanFile);
                    size += cleanFile.getSize();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getClassifyType() {
        return CLEAN_APK_TYPE;
    }
}
