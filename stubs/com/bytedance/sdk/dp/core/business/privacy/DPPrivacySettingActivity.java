package com.bytedance.sdk.dp.core.business.privacy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.Switch;

import app.common.AppContext;

// Stand-in for the content SDK's privacy settings page (the content SDK can't be had): one switch
// for personalised recommendations, kept in the app's preferences.
public class DPPrivacySettingActivity extends Activity {
    public static final String PREFS = "dp_privacy_setting";
    public static final String KEY_PERSONAL_REC = "personal_rec";

    // Opens the page from a content page's category and scene.
    public static void a(String category, String scene) {
        Context context = AppContext.INSTANCE.getContext();
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, DPPrivacySettingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final SharedPreferences prefs = getSharedPreferences(PREFS, MODE_PRIVATE);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        Switch personal = new Switch(this);
        personal.setText("个性化推荐");
        personal.setChecked(prefs.getBoolean(KEY_PERSONAL_REC, true));
        personal.setOnCheckedChangeListener((button, checked) -> prefs.edit().putBoolean(KEY_PERSONAL_REC, checked).apply());
        root.addView(personal);
        setContentView(root);
    }
}
