package ui.favorite;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;

/**
 * Asks before the invalid favourites are cleared; confirming calls the listener with the button.
 */
public class ConfirmDialog {

    public interface ConfirmListener {
        void onClick(View v);
    }

    public static void show(Activity activity, final ConfirmListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage("确定清理已失效的视频吗？")
                .setNegativeButton("取消", null)
                .setPositiveButton("清理", null)
                .create();
        dialog.setOnShowListener(d -> {
            final Button confirm = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            confirm.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onClick(v);
                }
            });
        });
        dialog.show();
    }
}
