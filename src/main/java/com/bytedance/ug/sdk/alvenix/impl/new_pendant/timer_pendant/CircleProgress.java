/*
 * Draws a circular progress indicator: a translucent filled disc as the background, with a stroked
 * arc on top whose sweep is progress/maxProgress of a full turn. onMeasure forces the view into a
 * square the size of the smaller measured side. onSizeChanged derives radius from that square, and
 * onDraw reads radius on every frame.
 */
package com.bytedance.ug.sdk.alvenix.impl.new_pendant.timer_pendant;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

//圆形进度条
public class CircleProgress extends View {
    private Paint progressPaint;
    private Paint backgroundPaint;
    /**
     * Reused for both arcs on each draw, so onDraw allocates nothing per frame.
     */
    private final RectF arcRect = new RectF();
    /**
     * Half of the smaller side, set in onSizeChanged; it stays zero until the first layout, so
     * nothing visible is drawn before then.
     */
    private float radius;
    /**
     * Denominator of the sweep; the default of 1 makes progress act as a fraction of a turn.
     */
    private float maxProgress = 1;
    public float progress = 0;

    public CircleProgress(Context context) {
        this(context, null);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressPaint.setStyle(Paint.Style.FILL);
        progressPaint.setColor(Color.parseColor("#FFDD76"));
        // This STROKE style replaces the FILL set just above, so the progress arc is drawn as an
        // outline ring.
        progressPaint.setStyle(Paint.Style.STROKE);
        // 5dp converted to pixels, e.g. 15px at density 3.
        progressPaint
            .setStrokeWidth(5 * getResources().getDisplayMetrics().density);// 设置圆环的宽度
        progressPaint.setStrokeCap(Paint.Cap.ROUND);// 边缘
        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setStyle(Paint.Style.FILL);
        backgroundPaint.setColor(Color.parseColor("#4D000000"));
        backgroundPaint.setStrokeCap(Paint.Cap.SQUARE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制背景
        arcRect.set(0f, 0f, radius * 2, radius * 2);// 设置矩形
        // A full 360° sweep with a FILL paint paints a solid disc over the whole square.
        canvas.drawArc(arcRect, 0, 360, false, backgroundPaint);
        //绘制进度
        arcRect.set(8, 8, radius * 2 - 8, radius * 2 - 8);
        // Starts at 270°, the top, and runs clockwise; e.g. progress 15 of max 30 sweeps 180°,
        // ending at the bottom.
        canvas.drawArc(arcRect, 270, (progress / maxProgress * 360), false,
            progressPaint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Smaller of the two spec sizes, e.g. 120x80 becomes 80x80.
        int diameter = Math
            .min(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));

        setMeasuredDimension(diameter, diameter);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        radius = Math.min(w, h) / 2f;
    }

    public void setMaxProgress(float maxProgress) {
        this.maxProgress = maxProgress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        // Only this setter invalidates; a new maxProgress shows on the next draw.
        invalidate();
    }
}
