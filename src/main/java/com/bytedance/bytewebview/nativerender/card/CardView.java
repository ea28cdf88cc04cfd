package com.bytedance.bytewebview.nativerender.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.FrameLayout;

/**
 * Holds one native view and clips it to rounded corners, one radius per corner (top-left,
 * top-right, bottom-right, bottom-left, in pixels).
 */
public class CardView extends FrameLayout {
    private final float[] radii = new float[8];
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private boolean preventCornerOverlap = true;

    public CardView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setRadius(float[] radius) {
        for (int i = 0; i < 4; i++) {
            float r = radius != null && i < radius.length ? radius[i] : 0;
            radii[i * 2] = r;
            radii[i * 2 + 1] = r;
        }
        invalidate();
    }

    public float[] getRadius() {
        return new float[]{radii[0], radii[2], radii[4], radii[6]};
    }

    /** When true, the child is inset by the largest radius so its content stays clear of the corners. */
    public void setPreventCornerOverlap(boolean preventCornerOverlap) {
        this.preventCornerOverlap = preventCornerOverlap;
        int inset = 0;
        if (preventCornerOverlap) {
            for (float r : radii) {
                inset = Math.max(inset, (int) r);
            }
        }
        setPadding(inset, inset, inset, inset);
    }

    public boolean getPreventCornerOverlap() {
        return preventCornerOverlap;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, radii, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.dispatchDraw(canvas);
        canvas.restoreToCount(save);
    }
}
