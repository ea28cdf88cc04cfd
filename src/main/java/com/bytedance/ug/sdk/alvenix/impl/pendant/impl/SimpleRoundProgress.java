/*
 * Draws a circular progress indicator: a full background circle in roundColor, then a gradient arc
 * whose sweep is progress times 360 degrees, starting at startAngle. Style 0 draws both as rings
 * and style 1 as filled shapes, with the arc as a pie wedge. Sizes and colors come from XML
 * attributes, and onLayout must run before drawing so that center and radius are set.
 */
package com.bytedance.ug.sdk.alvenix.impl.pendant.impl;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.alralin.nounsdk.noun_lite.R;

public class SimpleRoundProgress extends View {
    public SimpleRoundProgress(Context context) {
        this(context, null);
    }

    /**
     * progress is a fraction from 0 to 1; center and radius are in pixels and derive from the
     * width.
     */
    private float roundWidth, progress, radius, center, progressWidth;
    private int roundColor, progressColor;
    private int style, startAngle;
    private RectF arcBounds;
    private Paint progressPaint = new Paint();

    public synchronized float getProgress() {
        return progress;
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRoundProgress(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        //初始化属性值
        final TypedArray array = context.obtainStyledAttributes(attrs,
                R.styleable.SimpleRoundProgress);
        roundColor = array.getColor(R.styleable.SimpleRoundProgress_srp_roundColor,
                Color.RED);
        roundWidth = array.getDimension(R.styleable.SimpleRoundProgress_srp_roundWidth,
                5f);
        progressColor = array.getColor(R.styleable.SimpleRoundProgress_srp_progressColor,
                Color.GREEN);
        // The progress ring width defaults to the background ring width.
        progressWidth = array.getDimension(R.styleable.SimpleRoundProgress_srp_progressWidth,
                roundWidth);
        style = array.getInt(R.styleable.SimpleRoundProgress_srp_style, 0);
        // Canvas angles run clockwise from the three o'clock position, so the default 90 starts
        // the arc at the bottom.
        startAngle = array.getInt(R.styleable.SimpleRoundProgress_srp_startAngle, 90);
        array.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        progressPaint.setStrokeWidth(roundWidth);
        progressPaint.setColor(roundColor);
        progressPaint.setShader(null);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setAntiAlias(true);

        switch (style) {
            case 0:
                progressPaint.setStyle(Paint.Style.STROKE);
                break;
            case 1:
                progressPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                break;
        }
        canvas.drawCircle(center, center, radius, progressPaint);

        progressPaint.setStrokeWidth(progressWidth);
        progressPaint.setColor(progressColor);

        // Built on the first draw from center and radius, and reused after that.
        if (arcBounds == null) {
            arcBounds = new RectF(center - radius, center - radius, center + radius, center + radius);
        }

        // A vertical two-color gradient from the top of the view to the bottom of the arc,
        // mirrored beyond it; as a shader it replaces the solid progressColor set above.
        Shader mShader = new LinearGradient(0, 0, 0, arcBounds.bottom, Color.parseColor("#FFE68D"), Color.parseColor("#FA5C53"), Shader.TileMode.MIRROR);

        progressPaint.setShader(mShader);

        // Example: progress 0.25 sweeps 90 degrees.
        float sweepAngle = progress * 360;

        switch (style) {

            case 0:
                //绘制以开始角度绘制
                canvas.drawArc(arcBounds, startAngle, sweepAngle, false, progressPaint);

                break;
            case 1:
                canvas.drawArc(arcBounds, startAngle, sweepAngle, true, progressPaint);

                break;
        }
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Example: width 100 with roundWidth 10 gives center 50 and radius 45, so the stroke spans
        // 40 to 50 and stays inside the view. Height is not read, so the drawing assumes a square.
        center = getWidth() / 2f;
        radius = center - roundWidth / 2;
    }

    public synchronized void setMax(int max) {
        if (max < 0) {
            throw new IllegalArgumentException("max not less than 0");
        }
    }

    /**
     * Rejects negative values, caps values above 1 at 1, and requests a redraw with
     * postInvalidate, which may be called off the UI thread.
     */
    public synchronized void setProgress(float progress) {
        if (progress < 0) {
            throw new IllegalArgumentException("progress not less than 0");
        }
        //超过总的进度上限 按照最大进度处理
        if (progress > 1) {
            progress = 1;
        }

        this.progress = progress;
        postInvalidate();
    }
}
