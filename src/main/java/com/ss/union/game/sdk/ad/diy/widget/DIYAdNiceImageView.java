package com.ss.union.game.sdk.ad.diy.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The DIY ad's icon view: an image clipped to rounded corners (or a circle) with a thin border
 * drawn over its edge.
 */
public class DIYAdNiceImageView extends ImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float borderWidth;
    private float cornerRadius;
    private boolean circle;

    public DIYAdNiceImageView(Context context) {
        this(context, null);
    }

    public DIYAdNiceImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        invalidate();
    }

    public void setBorderWidth(float width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        invalidate();
    }

    /**
     * The radius applies to all four corners; with px false it is taken in dp.
     */
    public void setCornerRadius(float radius, boolean px) {
        cornerRadius = px ? radius : radius * getResources().getDisplayMetrics().density;
        invalidate();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(borderWidth / 2, borderWidth / 2, getWidth() - borderWidth / 2, getHeight() - borderWidth / 2);
        float radius = circle ? Math.min(bounds.width(), bounds.height()) / 2 : cornerRadius;
        clipPath.reset();
        clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(save);
        if (borderWidth > 0) {
            canvas.drawRoundRect(bounds, radius, radius, borderPaint);
        }
    }
}
