package com.bytedance.sdk.dp.core.business.view.like;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.like.gesture.LikeGestureDetector;

// Stand-in for the content SDK's double-tap like layout (the content SDK can't be had): its touches
// go through app.like.gesture.LikeGestureDetector, and a like shows a plain red dot at the tap that
// grows and fades out.
public class DPLikeAnimLayout extends FrameLayout {

    // Gesture callbacks: a() single tap, b() double-tap like, c() long press.
    public interface c_2 {
        void a();

        void b();

        void c();
    }

    private final LikeGestureDetector detector;
    private c_2 listener;

    public DPLikeAnimLayout(Context context) {
        this(context, null);
    }

    public DPLikeAnimLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new LikeGestureDetector(context, this);
    }

    public void setListener(c_2 listener) {
        this.listener = listener;
        detector.setLikeListener(listener);
    }

    public c_2 getListener() {
        return listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    // Shows the like mark centred on (x, y).
    public void c(float x, float y) {
        int size = (int) (80 * getResources().getDisplayMetrics().density);
        View mark = new View(getContext());
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(0xFFFE2C55);
        mark.setBackground(dot);
        addView(mark, new LayoutParams(size, size));
        mark.setX(x - size / 2f);
        mark.setY(y - size / 2f);
        mark.animate().scaleX(1.4f).scaleY(1.4f).alpha(0f).setDuration(600)
                .withEndAction(() -> removeView(mark)).start();
    }
}
