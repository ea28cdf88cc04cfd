// Stand-in for the downloader library's app-info dialog (com.ss.android.downloadlib, not served): shows the compliance answer's app facts; confirming starts the download.
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.downloadlib.addownload.compliance.AdLpComplianceManager;
import com.ss.android.downloadlib.addownload.compliance.ComplianceResult;
import com.ss.android.downloadlib.addownload.compliance.ComplianceResultCache;

import org.json.JSONObject;

public class AppInfoDialogActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ComplianceResult result = ComplianceResultCache.getInstance().getComplianceResult(getIntent().getLongExtra("result_id", 0));
        if (result == null || result.getAuthInfo() == null) {
            finish();
            return;
        }
        ComplianceResult.AuthInfo info = result.getAuthInfo();
        AdLpComplianceManager.getInstance().pushDialogActivity(this);
        new AlertDialog.Builder(this)
                .setTitle(info.getAppName())
                .setMessage(info.getDeveloperName() + "\n" + info.getVersionName() + "\n" + info.getPermissions())
                .setPositiveButton("下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AdLpComplianceManager.getInstance().startDownload(result.getId());
                        finish();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .show();
    }

    public static void showAppInfoDialog(Context context, long resultId) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AppInfoDialogActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("result_id", resultId);
        context.startActivity(intent);
    }

    public static void showAppInfoDialog(Context context, JSONObject info, long modelId, long resultId) {
        showAppInfoDialog(context, resultId);
    }
}
