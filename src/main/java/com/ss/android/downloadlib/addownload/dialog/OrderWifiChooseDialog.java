/*
 * Shows a confirmation dialog after an order succeeds, with a switch that reports the user's Wi-Fi
 * auto-download choice for one order id. showDialog builds and shows the dialog only while the
 * host activity is alive, and onCreate sets up the window before initView wires the views. Every
 * way of closing it (the close icon, the choice row, back, or an outside touch) ends in dismiss.
 * dismiss also hands the host activity to AppDownloadUtils.safeFinish, so the dialog and its
 * activity go away together.
 */
package com.ss.android.downloadlib.addownload.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.ss.android.downloadlib.OrderDownloader;
import com.ss.android.socialbase.appdownloader.AppDownloadUtils;
import com.ss.union.game.sdk.core.base.R;

public class OrderWifiChooseDialog extends Dialog {
    private final Activity activity;
    private ImageView ivClose;
    private ImageView ivOrderResult;
    private LinearLayout llWifiChoose;
    private Switch switchOrderWifi;
    private TextView tvOrderResult;
    private TextView tvOrderWifi;
    /**
     * Identifies the order whose Wi-Fi choice is submitted; it is fixed at construction.
     */
    private final String orderId;


    public OrderWifiChooseDialog(@NonNull Activity activity, String orderId) {
        super(activity);
        this.activity = activity;
        this.orderId = orderId;
    }

    private void initView() {
        this.ivOrderResult = (ImageView) findViewById(R.id.iv_order_result);
        this.ivClose = (ImageView) findViewById(R.id.iv_dialog_close);
        this.tvOrderResult = (TextView) findViewById(R.id.tv_order_result);
        this.tvOrderWifi = (TextView) findViewById(R.id.tv_order_wifi);
        this.switchOrderWifi = (Switch) findViewById(R.id.switch_order_wifi);
        this.llWifiChoose = (LinearLayout) findViewById(R.id.ll_wifi_choose);
        this.ivOrderResult.setImageResource(R.drawable.ttdownloader_icon_correct_circle);
        this.tvOrderResult.setText("恭喜！预约成功");
        this.tvOrderWifi.setText("游戏上线后在Wi-Fi环境自动下载");
        this.switchOrderWifi.setVisibility(View.VISIBLE);
        this.switchOrderWifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // Each toggle submits at once, sending 1 when checked and 0 when unchecked, so
                // several toggles send several submissions.
                OrderDownloader.getInstance().submitWifiChoose(OrderWifiChooseDialog.this.orderId, isChecked ? 1 : 0);
            }
        });
        this.llWifiChoose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OrderWifiChooseDialog.this.dismiss();
            }
        });
        this.ivClose.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OrderWifiChooseDialog.this.dismiss();
            }
        });
    }

    public static void showDialog(@NonNull Activity activity, String orderId) {
        // A finishing activity is skipped, and any exception from building or showing the dialog
        // is only printed, so the caller gets no sign of failure.
        if (!activity.isFinishing()) {
            try {
                new OrderWifiChooseDialog(activity, orderId).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void dismiss() {
        super.dismiss();
        // Runs after super.dismiss, so the activity is finished only after the dialog closes; back
        // and outside-touch cancels also reach this method.
        AppDownloadUtils.safeFinish(this.activity);
    }


    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Window features must be requested before setContentView, which is why this step comes
        // first.
        requestWindowFeature(1);
        setContentView(R.layout.ttdownloader_dialog_order_wifi_choose);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(R.drawable.ttdownloader_bg_transparent);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // initView needs the content view set above, because every findViewById call depends on
        // it.
        initView();
    }

}
