/*
 * Reads a package name and an id from the launching intent and passes them to InnerOpenAppUtils,
 * which opens them either by the auto-open path or by the regular path. If the intent or its data
 * is missing, the error is reported to TTDownloaderMonitor and the activity finishes. It also
 * finishes whenever it is paused.
 */
package com.ss.android.downloadlib.activity;

import android.content.Intent;
import android.text.TextUtils;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.exception.TTDownloaderMonitor;
import com.ss.android.downloadlib.utils.InnerOpenAppUtils;
import com.ss.android.socialbase.appdownloader.AppDownloadUtils;

public class JumpKllkActivity extends TTDelegateActivity {
    @Override
    public void handleIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            TTDownloaderMonitor.inst().monitorDataError("handleIntent is null");
            AppDownloadUtils.safeFinish(this);
            return;
        }
        String packageName = intent.getStringExtra("p");
        long id = intent.getLongExtra("id", 0);
        // An id of 0 is the getLongExtra default, so a missing "id" extra is rejected just like an
        // empty package.
        if (TextUtils.isEmpty(packageName) || id == 0) {
            TTDownloaderMonitor.inst().monitorDataError("getPackage or id is null");
            AppDownloadUtils.safeFinish(this);
            return;
        }
        boolean autoOpen = intent.getBooleanExtra("dl", false);
        String amExtra = intent.getStringExtra("bk");
        // The auto-open path needs both the "dl" flag and a non-empty "bk" extra; otherwise
        // control falls through to the regular path.
        if (autoOpen & (!TextUtils.isEmpty(amExtra))) {
            InnerOpenAppUtils.realAutoOpenKllk2Market(this, packageName, id, amExtra, true);
            AppDownloadUtils.safeFinish(this);
            return;
        }
        int optInt = GlobalInfo.getDownloadSettings().optInt("ab", 0);
        // When the "ab" setting is 1 the activity stays open after this call, and onPause below
        // ends it.
        InnerOpenAppUtils.realOpenKllk2Market(this, packageName, id, optInt == 1);
        if (optInt != 1) {
            AppDownloadUtils.safeFinish(this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        AppDownloadUtils.safeFinish(this);
    }
}
