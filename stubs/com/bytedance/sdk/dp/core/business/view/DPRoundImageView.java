/* Stand-in for the content SDK's rounded image view (com.bytedance.sdk.dp.core.business.view.DPRoundImageView), which can't be had: clips the image to rounded corners. */
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;

public class DPRoundImageView extends ImageView {
    private final Path clip = new Path();
    /** Corner radii in px: top-left, top-right, bottom-right, bottom-left. */
    private final float[] corners = new float[4];

    public DPRoundImageView(Context context) {
        super(context);
    }

    public DPRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Corner radius in dp. */
    public void setCornerRadius(int dp) {
        for (int i = 0; i < corners.length; i++) {
            setCorner(i, dp);
        }
    }

    public void setCornerTopLeftRadius(int dp) {
        setCorner(0, dp);
    }

    public void setCornerTopRightRadius(int dp) {
        setCorner(1, dp);
    }

    public void setCornerBottomRightRadius(int dp) {
        setCorner(2, dp);
    }

    public void setCornerBottomLeftRadius(int dp) {
        setCorner(3, dp);
    }

    private void setCorner(int index, int dp) {
        corners[index] = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (corners[0] > 0 || corners[1] > 0 || corners[2] > 0 || corners[3] > 0) {
            float[] radii = {corners[0], corners[0], corners[1], corners[1], corners[2], corners[2], corners[3], corners[3]};
            clip.reset();
            clip.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), radii, Path.Direction.CW);
            canvas.clipPath(clip);
        }
        super.onDraw(canvas);
    }
}
