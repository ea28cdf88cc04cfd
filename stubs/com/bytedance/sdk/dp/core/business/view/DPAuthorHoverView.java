package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.entity.AuthorInfo;

// Stand-in for the content SDK's author page title bar (the content SDK can't be had): back,
// the author's name and works count, a follow button and a menu button. e(show) gives the bar its
// background once the page is scrolled, f(show) shows name and follow once the header is gone.
public class DPAuthorHoverView extends FrameLayout {

    // Clicks: a back, b follow, c menu.
    public interface d_2 {
        void a(View v);

        void b(View v);

        void c(View v);
    }

    private final LinearLayout bar;
    private final TextView nameView;
    private final TextView followView;
    private final TextView worksView;
    private d_2 listener;
    private boolean titleShown;
    private boolean hideFollow;

    public DPAuthorHoverView(Context context) {
        this(context, null);
    }

    public DPAuthorHoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int height = (int) (44 * context.getResources().getDisplayMetrics().density);
        bar = new LinearLayout(context);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        TextView back = button(context, "返回");
        back.setOnClickListener(v -> {
            if (listener != null) {
                listener.a(v);
            }
        });
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        worksView = new TextView(context);
        worksView.setTextColor(Color.LTGRAY);
        followView = button(context, "+关注");
        followView.setOnClickListener(v -> {
            if (listener != null) {
                listener.b(v);
            }
        });
        TextView menu = button(context, "更多");
        menu.setOnClickListener(v -> {
            if (listener != null) {
                listener.c(v);
            }
        });
        bar.addView(back);
        bar.addView(nameView, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        bar.addView(worksView);
        bar.addView(followView);
        bar.addView(menu);
        addView(bar, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    private static TextView button(Context context, String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(Color.WHITE);
        int pad = (int) (10 * context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, 0, pad, 0);
        return b;
    }

    public void setListener(d_2 listener) {
        this.listener = listener;
    }

    // Bar background on or off.
    public void e(boolean show) {
        bar.setBackgroundColor(show ? 0xFF161823 : Color.TRANSPARENT);
    }

    // Name, works count and follow button on or off.
    public void f(boolean show) {
        titleShown = show;
        int visibility = show ? VISIBLE : INVISIBLE;
        nameView.setVisibility(visibility);
        worksView.setVisibility(visibility);
        followView.setVisibility(hideFollow ? GONE : visibility);
    }

    // The author's works count.
    public void b(int count) {
        worksView.setText(count + "作品");
    }

    // The author's name and follow state; the button is gone when follow is hidden.
    public void d(AuthorInfo author, boolean hideFollow) {
        if (author != null) {
            nameView.setText(author.getName());
            followView.setText(author.isFollowed() ? "已关注" : "+关注");
        }
        this.hideFollow = hideFollow;
        followView.setVisibility(hideFollow ? GONE : titleShown ? VISIBLE : INVISIBLE);
    }

    public int getTitleHeight() {
        return bar.getHeight();
    }
}
