package app.menu;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bottom sheet of the more-menu actions; each action can be hidden before show(). Picking one
 * closes the sheet and hands its key to the listener.
 */
public class ActionSheet {
    private final Activity activity;
    private final Map<String, String> labels = new LinkedHashMap<>();
    private final Map<String, Boolean> shown = new LinkedHashMap<>();
    private ActionMenu.ActionListener listener;

    private ActionSheet(Activity activity) {
        this.activity = activity;
        add(ActionMenu.SHARE, "分享");
        add(ActionMenu.DISLIKE, "不感兴趣");
        add(ActionMenu.COPY_LINK, "复制链接");
        add(ActionMenu.SAVE, "保存");
        add(ActionMenu.PRIVACY_SETTING, "隐私设置");
        add(ActionMenu.BLOCK, "拉黑");
        add(ActionMenu.UNBLOCK, "解除拉黑");
        add(ActionMenu.REPORT, "举报");
    }

    private void add(String key, String label) {
        labels.put(key, label);
        shown.put(key, true);
    }

    public static ActionSheet create(Activity activity) {
        return new ActionSheet(activity);
    }

    public void setActionListener(ActionMenu.ActionListener listener) {
        this.listener = listener;
    }

    public void showShare(boolean show) {
        shown.put(ActionMenu.SHARE, show);
    }

    public void showDislike(boolean show) {
        shown.put(ActionMenu.DISLIKE, show);
    }

    public void showCopyLink(boolean show) {
        shown.put(ActionMenu.COPY_LINK, show);
    }

    public void showSave(boolean show) {
        shown.put(ActionMenu.SAVE, show);
    }

    public void showBlock(boolean show) {
        shown.put(ActionMenu.BLOCK, show);
    }

    public void showUnblock(boolean show) {
        shown.put(ActionMenu.UNBLOCK, show);
    }

    /**
     * Without a live activity there is nothing to show on.
     */
    public void show() {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        int height = (int) (52 * activity.getResources().getDisplayMetrics().density);
        for (Map.Entry<String, String> entry : labels.entrySet()) {
            if (!shown.get(entry.getKey())) {
                continue;
            }
            final String key = entry.getKey();
            TextView item = new TextView(activity);
            item.setText(entry.getValue());
            item.setTextColor(Color.BLACK);
            item.setGravity(Gravity.CENTER);
            item.setOnClickListener(v -> {
                dialog.dismiss();
                if (listener != null) {
                    listener.onAction(key);
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
        dialog.setContentView(list);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }
}
