// Stand-in for the downloader library's delegate activity (com.ss.android.downloadlib, not served): a transparent activity that runs one request from its intent and finishes.
package com.ss.android.downloadlib.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.dialog.OrderWifiChooseDialog;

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

    /**
     * Shows the dialog the intent asks for: the Wi-Fi choice after a booking (the dialog finishes
     * this activity when it closes) or the app-info dialog; subclasses handle their own requests.
     */
    public void handleIntent() {
        Intent intent = getIntent();
        String orderId = intent == null ? null : intent.getStringExtra("order_id");
        if (orderId != null) {
            OrderWifiChooseDialog.showDialog(this, orderId);
            return;
        }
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

    public static void showOrderWifiChooseDialog(String orderId) {
        Context context = GlobalInfo.getContext();
        Intent intent = new Intent(context, TTDelegateActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("order_id", orderId);
        context.startActivity(intent);
    }

    public static void showAppInfoDialog(JSONObject info, long modelId, long resultId) {
        showAppInfoDialog(resultId);
    }
}
