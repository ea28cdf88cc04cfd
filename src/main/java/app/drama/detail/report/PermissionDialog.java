/*
 * Shows a full-screen, bottom-anchored dialog that lists permission name and description pairs as
 * text, with a draggable title bar that resizes the content area. Callers set the permissions map
 * before the dialog is created, because initViews builds the text from it once. Dragging the title
 * feeds each movement step to adjustContentHeight, which changes the content's layout weight, and
 * releasing the drag with the content below a fraction of the dialog's height dismisses the
 * dialog.
 */
package app.drama.detail.report;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import java.util.Map;

public class PermissionDialog extends Dialog {

    private View titleLayout;
    private View dialogLayout;
    private LinearLayout contentLayout;
    private ScrollView scrollView;
    private TextView permissionText;

    /**
     * Read once in initViews; a null map gives empty text, and entries appear in the map's own
     * iteration order.
     */
    private Map<String, String> permissions;
    private float touchStartY;

    public PermissionDialog(@NonNull Context context) {
        super(context, R.style.ttdp_draw_share_dialog_style);
    }

    @Override
    public void show() {
        super.show();
        if (getWindow() != null) {
            try {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = WindowManager.LayoutParams.MATCH_PARENT;
                params.height = WindowManager.LayoutParams.MATCH_PARENT;
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(params);
            } catch (Throwable ignored) {
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdp_draw_ad_permission_dialog_layout);
        if (getWindow() != null) {
            try {
                getWindow().setWindowAnimations(R.style.ttdp_animation_share_style);
            } catch (Throwable ignored) {
            }
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        initViews();
    }

    public void initViews() {
        dialogLayout = findViewById(R.id.ttdp_dialog_layout);
        titleLayout = findViewById(R.id.ttdp_permission_title_layout);
        contentLayout = findViewById(R.id.ttdp_content_layout);
        scrollView = findViewById(R.id.ttdp_permission_sv);
        findViewById(R.id.ttdp_view_cancel1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // nothing
            }
        });
        findViewById(R.id.ttdp_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Raw screen Y is used so the delta does not depend on where the title bar
                        // itself is positioned.
                        touchStartY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        if (touchStartY > 0) {
                            // Dragging up gives a positive dy and grows the content; dragging down
                            // gives a negative dy and shrinks it.
                            float dy = touchStartY - event.getRawY();
                            adjustContentHeight((int) dy);
                        }
                        touchStartY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        // The threshold is 0.75 × 0.3 = 22.5% of the dialog height: with a 1000 px
                        // dialog, releasing while the content is under 225 px dismisses.
                        if (contentLayout.getHeight() < 0.75 * dialogLayout.getHeight() * 0.3) {
                            dismiss();
                        }
                        break;
                }
                // Consumes every event so the title bar keeps receiving the whole gesture.
                return true;
            }
        });
        permissionText = findViewById(R.id.ttdp_permission_tv);
        permissionText.setText(buildPermissionText());
    }

    private String buildPermissionText() {
        StringBuilder sb = new StringBuilder();
        if (permissions != null) {
            for (String key : permissions.keySet()) {
                // Each entry becomes one line made of the key, a separator character, the value
                // and a newline.
                sb.append(key).append("\uff1a")
                        .append(permissions.get(key)).append("\n");
            }
        }
        return sb.toString();
    }

    // Grows or shrinks the content area by the drag distance, up to what fits the full text
    // (at least 30% of the dialog) and never above 90% of the dialog.
    private void adjustContentHeight(int dy) {
        if (dy == 0) {
            return;
        }
        int height = contentLayout.getHeight() + dy;
        float minBias = 0.3F;
        // The height the content would need to show the whole text: its current height plus how
        // far the text overflows the scroll view's inner height.
        int maxTextHeight = permissionText.getHeight()
                - (scrollView.getHeight() - scrollView.getPaddingBottom() - scrollView.getPaddingTop())
                + contentLayout.getHeight();
        int minHeight = Math.max((int) (minBias * dialogLayout.getHeight()), maxTextHeight);
        // Example: with a 1000 px dialog and text that needs 400 px, dragging to 600 gives
        // min(600, max(300, 400)) = 400.
        int scrollHeight = Math.min(height, minHeight);
        float bias = Math.min((float) scrollHeight / dialogLayout.getHeight(), 0.9F);
        LinearLayout.LayoutParams originParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Turns the height fraction into a layout weight of 7·bias/(1−bias): a bias of 0.4 gives
        // about 4.67, and the 0.9 cap keeps the result at most 63 and the denominator away from
        // zero.
        originParams.weight = 7.0F * bias / (1.0F - bias);
        contentLayout.setLayoutParams(originParams);
    }

    /**
     * Call before show(), so the map is in place when initViews builds the text.
     */
    public void setPermissions(Map<String, String> permissions) {
        this.permissions = permissions;
    }
}
