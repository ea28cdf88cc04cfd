// Stand-in for the downloader library's delegate activity (com.ss.android.downloadlib, not served): a transparent activity that runs one request from its intent and finishes.
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.downloadlib.addownload.GlobalInfo;

import org.json.JSONObject;

public class TTDelegateActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleIntent();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleIntent();
    }

    /** Shows the app-info dialog named by the intent; subclasses handle their own requests. */
    public void handleIntent() {
        Intent intent = getIntent();
        long resultId = intent == null ? 0 : intent.getLongExtra("result_id", 0);
        if (resultId != 0) {
            AppInfoDialogActivity.showAppInfoDialog(this, resultId);
        }
        finish();
    }

    public static void showAppInfoDialog(long resultId) {
        Context context = GlobalInfo.getContext();
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("result_id", resultId);
        context.startActivity(intent);
    }

    public static void showAppInfoDialog(JSONObject info, long modelId, long resultId) {
        showAppInfoDialog(resultId);
    }
}
