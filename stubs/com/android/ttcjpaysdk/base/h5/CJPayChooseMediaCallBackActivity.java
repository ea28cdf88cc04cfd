/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) see-through activity that runs
 * a camera or album intent for a page whose own activity can't take the result: it starts the intent
 * for a result, hands the result to the listener and closes.
 */
package com.android.ttcjpaysdk.base.h5;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

import app.image.ActivityResultListener;

public class CJPayChooseMediaCallBackActivity extends Activity {
    private static final String EXTRA_ID = "cj_pay_choose_media_id";
    private static final Map<Integer, Object[]> PENDING = new HashMap<>();
    private static int nextId;

    private int id;
    private ActivityResultListener listener;

    public static void startForResult(Activity activity, Intent intent, int requestCode,
                                      ActivityResultListener listener) {
        int id;
        synchronized (PENDING) {
            id = ++nextId;
            PENDING.put(id, new Object[]{intent, requestCode, listener});
        }
        activity.startActivity(new Intent(activity, CJPayChooseMediaCallBackActivity.class).putExtra(EXTRA_ID, id));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        id = getIntent().getIntExtra(EXTRA_ID, 0);
        Object[] pending;
        synchronized (PENDING) {
            pending = PENDING.remove(id);
        }
        if (pending == null) {
            finish();
            return;
        }
        listener = (ActivityResultListener) pending[2];
        try {
            startActivityForResult((Intent) pending[0], (Integer) pending[1]);
        } catch (RuntimeException e) {
            listener.onActivityResult((Integer) pending[1], RESULT_CANCELED, null);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (listener != null) {
            listener.onActivityResult(requestCode, resultCode, data);
            listener = null;
        }
        finish();
    }
}
