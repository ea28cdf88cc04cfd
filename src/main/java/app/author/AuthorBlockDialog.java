/*
 * Shows a bottom-anchored confirmation sheet for an author. onCreate inflates the layout and wires
 * its views: the two cancel views only dismiss, and the confirm view runs the caller's listener
 * and then dismisses. The isFollowing flag picks which string resources fill the confirm and name
 * views. It is read once, in onCreate, so setFollowing must come before the first show. The show
 * override then stretches the window to full width at the bottom.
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

public class AuthorBlockDialog extends Dialog {

    private AuthorInfo authorInfo;
    private TextView followNameView;
    private View followCancelView1, followCancelView2;
    private TextView followNoView;
    private View.OnClickListener blockListener;
    private boolean isFollowing;
    private final View.OnClickListener dismissListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public AuthorBlockDialog(@NonNull Context context) {
        super(context, R.style.ttdp_draw_share_dialog_style);
    }

    /**
     * Fluent factory. isFollowing keeps its default false, so a dialog built only through create
     * shows the hint3 and hint2 texts unless setFollowing is also called before show.
     */
    public static AuthorBlockDialog create(Context context, AuthorInfo info, View.OnClickListener l) {
        return new AuthorBlockDialog(context).setAuthorInfo(info).setBlockListener(l);
    }

    private void bindViews() {
        followCancelView1 = findViewById(R.id.ttdp_author_follow_cancel1);
        followCancelView2 = findViewById(R.id.ttdp_author_follow_cancel2);
        followCancelView1.setOnClickListener(dismissListener);
        followCancelView2.setOnClickListener(dismissListener);

        followNoView = findViewById(R.id.ttdp_author_follow_no);
        // Both texts are fixed here, once per dialog instance, from isFollowing; a later
        // setFollowing call does not refresh them.
        followNoView.setText(isFollowing ? R.string.ttdp_block_author_dialog_hint1 : R.string.ttdp_block_author_dialog_hint3);

        followNameView = findViewById(R.id.ttdp_author_follow_name);
        followNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener is allowed, and the click then only dismisses. Otherwise the
                // listener runs first, while the dialog is still showing.
                if (blockListener != null) {
                    blockListener.onClick(v);
                }
                dismiss();
            }
        });
        followNameView.setText(isFollowing ? R.string.ttdp_block_author_dialog_hint : R.string.ttdp_block_author_dialog_hint2);
    }

    public AuthorBlockDialog setBlockListener(View.OnClickListener l) {
        this.blockListener = l;

        return this;
    }

    public AuthorBlockDialog setAuthorInfo(AuthorInfo info) {
        this.authorInfo = info;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }


    public AuthorBlockDialog setFollowing(boolean isFollowing) {
        this.isFollowing = isFollowing;
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ttdp_author_block_dialog_layout);
        // Any failure while setting the animation is swallowed, and the dialog then opens without
        // it.
        if (getWindow() != null) {
            try {
                getWindow().setWindowAnimations(R.style.ttdp_animation_share_style);
            } catch (Throwable t) {
            }
        }
        setCanceledOnTouchOutside(true);
        setCancelable(true);
        // Must follow setContentView, since findViewById only resolves views of the inflated
        // layout.
        bindViews();
    }

    @Override
    public void show() {
        super.show();
        // Window attributes are changed after super.show(): bottom gravity, full width, content
        // height and no decor padding, so the sheet spans the screen width. Any failure here
        // leaves the style's default layout.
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
