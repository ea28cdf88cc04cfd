/*
 * Shows a bottom sheet that names an author and offers one confirm and two cancel actions. The
 * cancel views only dismiss, while the confirm view runs the caller's listener and then dismisses.
 * The author's name is written into the name view during onCreate, so setAuthorInfo with a
 * non-null AuthorInfo must be called before the first show. The show override then stretches the
 * window to full width at the bottom.
 */
package app.author;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import app.entity.AuthorInfo;

public class AuthorFollowDialog extends Dialog {

    private AuthorInfo authorInfo;
    private TextView followNameView;
    private View followCancelView1, followCancelView2;
    private TextView followNoView;
    private View.OnClickListener blockListener;
    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public AuthorFollowDialog(@NonNull Context context) {
        super(context, R.style.ttdp_draw_share_dialog_style);
    }

    /**
     * Fluent factory; the listener passed here becomes the confirm-click callback.
     */
    public static AuthorFollowDialog create(Context context, AuthorInfo info, View.OnClickListener l) {
        return new AuthorFollowDialog(context).setAuthorInfo(info).setBlockListener(l);
    }

    private void bindViews() {
        followCancelView1 = findViewById(R.id.ttdp_author_follow_cancel1);
        followCancelView2 = findViewById(R.id.ttdp_author_follow_cancel2);
        followCancelView1.setOnClickListener(dismissListener);
        followCancelView2.setOnClickListener(dismissListener);

        followNoView = findViewById(R.id.ttdp_author_follow_no);
        followNameView = findViewById(R.id.ttdp_author_follow_name);
        followNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the click then only dismisses. Otherwise the
                // listener runs before the dialog closes.
                if (blockListener != null) {
                    blockListener.onClick(v);
                }
                dismiss();
            }
        });
        // Reads authorInfo here, in onCreate, so info set after the first show is not reflected,
        // and a null authorInfo at this point throws.
        followNameView.setText(authorInfo.getName());
    }

    public AuthorFollowDialog setBlockListener(View.OnClickListener l) {
        this.blockListener = l;

        return this;
    }

    public AuthorFollowDialog setAuthorInfo(AuthorInfo info) {
        this.authorInfo = info;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdp_dlg_author_follow_layout);
        // Animation failures are ignored, which leaves the dialog without its enter and exit
        // animation.
        if (getWindow() != null) {
            try {
                getWindow().setWindowAnimations(R.style.ttdp_animation_share_style);
            } catch (Throwable t) {
            }
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        bindViews();
    }

    @Override
    public void show() {
        super.show();
        // Resizes the window only after super.show() to bottom-aligned, full width and content
        // height, with decor padding cleared. A failure keeps the style's default layout.
        if (getWindow() != null) {
            try {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.gravity = Gravity.BOTTOM;
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                getWindow().getDecorView().setPadding(0, 0, 0, 0);
                getWindow().setAttributes(params);
            } catch (Throwable t) {
            }
        }
    }
}
