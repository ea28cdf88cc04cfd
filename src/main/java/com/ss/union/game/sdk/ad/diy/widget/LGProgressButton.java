/*
 * Draws a TextView as a rounded button whose background fills from the left in proportion to
 * progress, with an optional border and the text on top. onSizeChanged builds the rounded clip
 * path, the inset border path, and an offscreen mask bitmap the size of the view. onDraw fills the
 * mask with the background color and paints the progress bar on it. It then composites the mask
 * onto a layer holding the rounded shape, so only the inside of the rounded rectangle shows. Each
 * setter changes one value, rebuilds paths when geometry changes, and invalidates. Attributes are
 * found by name through ResourceIds.
 */
package com.ss.union.game.sdk.ad.diy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.widget.TextView;

import app.ad.util.ResourceIds;

import java.util.Arrays;

public class LGProgressButton extends TextView {

    /**
     * Also stands in whenever the stored maximum is zero or negative, so the progress ratio never
     * divides by zero.
     */
    private static final int DEFAULT_PROGRESS_MAX = 100;

    private int backgroundColor = Color.WHITE;  // 背景色
    private int progressColor = Color.GRAY;     // 进度条颜色
    private int borderColor = Color.BLACK;      // 边框颜色
    private int borderWidth = 0;                // 边框宽度
    private int connerRadius = 0;               // 圆角半径
    private int progressRadius = 0;             // 进度条圆角
    private int progress = 0;                   // 进度
    private int progressMax = DEFAULT_PROGRESS_MAX;   // 最大进度

    private Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * SRC_IN keeps source colors only where the layer already has pixels, that is, inside the
     * rounded shape drawn first in onDraw.
     */
    private Xfermode srcInXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);
    /**
     * Offscreen bitmap matching the view size, created in onSizeChanged. Background and progress
     * are drawn onto it through maskCanvas.
     */
    private Bitmap maskBitmap;
    private Canvas maskCanvas;

    /**
     * Shared bounds set by updateClipPath and read by updateBorderPath and onDraw, so the clip
     * path must be rebuilt first.
     */
    private RectF bounds = new RectF();
    private Path clipPath = new Path();
    private RectF progressRect = new RectF();
    private RectF borderRect = new RectF();
    private Path borderPath = new Path();
    /**
     * Eight values for Path.addRoundRect, an x and a y radius for each of the four corners, all
     * set to one radius.
     */
    private float[] cornerRadii = new float[8];
    private float[] borderRadii = new float[8];

    public LGProgressButton(Context context) {
        super(context);
        initView(context, null, 0);
    }

    /**
     * Uses the current width and height, so before layout the rectangle is empty. onSizeChanged
     * rebuilds the path once the size is known.
     */
    public void updateClipPath() {
        clipPath.reset();
        bounds.set(0, 0, getWidth(), getHeight());
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
    }

    /**
     * Insets by half the stroke width because a stroke is centered on its path, which keeps the
     * whole border inside the view. For example, a 4 px border on a 200 by 60 view is traced from
     * 2,2 to 198,58.
     */
    private void updateBorderPath() {
        borderPath.reset();
        float width = borderWidth / 2.0f;
        borderRect.set(bounds.left + width, bounds.top + width, bounds.right - width, bounds.bottom - width);
        borderPath.addRoundRect(borderRect, borderRadii, Path.Direction.CW);
    }

    /**
     * Reads into locals and copies them to the fields afterwards. If a read throws part way,
     * values already read still apply and the rest keep their defaults.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        int backgroundColor = Color.WHITE;
        int progressColor = Color.GRAY;
        int borderColor = Color.BLACK;
        int borderWidth = 0;
        int connerRadius = 0;
        int progressRadius = 0;
        int progress = 0;
        int progressMax = DEFAULT_PROGRESS_MAX;

        TypedArray typedArray = null;
        try {
            fillPaint.setStyle(Paint.Style.FILL);
            strokePaint.setStyle(Paint.Style.STROKE);

            typedArray = context.obtainStyledAttributes(attrs, ResourceIds.findIntArray("styleable", "LGProgressButton"));
            backgroundColor = typedArray.getColor(ResourceIds.findIntId("styleable", "LGProgressButton_lg_backgroundColor"), backgroundColor);
            progressColor = typedArray.getColor(ResourceIds.findIntId("styleable", "LGProgressButton_lg_progressColor"), progressColor);
            borderColor = typedArray.getColor(ResourceIds.findIntId("styleable", "LGProgressButton_lg_borderColor"), borderColor);
            borderWidth = typedArray.getDimensionPixelSize(ResourceIds.findIntId("styleable", "LGProgressButton_lg_borderWidth"), borderWidth);
            strokePaint.setStrokeWidth(borderWidth);
            connerRadius = typedArray.getDimensionPixelSize(ResourceIds.findIntId("styleable", "LGProgressButton_lg_connerRadius"), connerRadius);

            Arrays.fill(cornerRadii, connerRadius);
            // Border corners shrink by half the stroke so the outer edge of the stroke follows the
            // clip outline; for example, radius 20 with a 4 px border gives 18.
            Arrays.fill(borderRadii, connerRadius - borderWidth / 2.0f);

            progressRadius = typedArray.getDimensionPixelSize(ResourceIds.findIntId("styleable", "LGProgressButton_lg_progressRadius"), progressRadius);
            progress = typedArray.getInt(ResourceIds.findIntId("styleable", "LGProgressButton_lg_progress"), progress);
            progressMax = typedArray.getInt(ResourceIds.findIntId("styleable", "LGProgressButton_lg_progressMax"), progressMax);
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }

        this.backgroundColor = backgroundColor;
        this.progressColor = progressColor;
        this.borderColor = borderColor;
        this.borderWidth = borderWidth;
        this.connerRadius = connerRadius;
        this.progressRadius = progressRadius;
        this.progress = progress;
        this.progressMax = progressMax;

        setConnerRadius(connerRadius);
    }

    /**
     * Scales the view width by progress over the maximum and caps the result at the full width.
     * For example, width 300, progress 40 and max 100 give 120, while progress 150 would give 450
     * and is cut to 300.
     */
    private float getProgressWidth() {
        float progressWidth;
        float width = getWidth();
        try {
            progressWidth = (getWidth() * 1.0f * getProgress() / getProgressMax());
        } catch (Throwable e) {
            e.printStackTrace();
            progressWidth = 0;
        }

        if (progressWidth > width) {
            progressWidth = width;
        }
        return progressWidth;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getConnerRadius() {
        return connerRadius;
    }

    public int getProgress() {
        return progress;
    }

    public int getProgressColor() {
        return progressColor;
    }

    /**
     * Reads a zero or negative maximum as 100.
     */
    public int getProgressMax() {
        return progressMax <= 0 ? DEFAULT_PROGRESS_MAX : progressMax;
    }

    public int getProgressRadius() {
        return progressRadius;
    }

    @Override
    public void onDraw(Canvas canvas) {
        try {
            // The offscreen layer confines the SRC_IN blend to this view. The white rounded path
            // marks where the mask may show.
            int saveCount = canvas.saveLayer(bounds, fillPaint, Canvas.ALL_SAVE_FLAG);
            fillPaint.setColor(Color.WHITE);
            canvas.drawPath(clipPath, fillPaint);

            if (maskBitmap != null) {
                // Cleared every frame so a shorter bar does not leave the previous one behind.
                maskBitmap.eraseColor(Color.TRANSPARENT);
            }
            fillPaint.setColor(backgroundColor);
            if (maskCanvas != null) {
                // The background goes down first, then the progress bar over its left part.
                maskCanvas.drawRect(bounds, fillPaint);
            }
            if (progress >= 0) {
                fillPaint.setColor(progressColor);
                progressRect.set(bounds);
                progressRect.right = getProgressWidth();
                maskCanvas.drawRoundRect(progressRect, progressRadius, progressRadius, fillPaint);
            }

            if (maskBitmap != null) {
                fillPaint.setXfermode(srcInXfermode);
                // Mask pixels outside the rounded path are dropped, which rounds the corners of
                // both the background and the bar. The xfermode is cleared right after because
                // fillPaint is reused.
                canvas.drawBitmap(maskBitmap, 0, 0, fillPaint);
                fillPaint.setXfermode(null);
            }
            // Restoring merges the layer before super.onDraw, so the label is painted above the
            // fill.
            canvas.restoreToCount(saveCount);

            super.onDraw(canvas);
            // Drawn last so the border sits above both the fill and the text.
            if (borderWidth > 0) {
                strokePaint.setColor(borderColor);
                canvas.drawPath(borderPath, strokePaint);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            try {
                super.onDraw(canvas);
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Zero sizes are skipped because Bitmap.createBitmap rejects a width or height of 0.
        if (w > 0 && h > 0) {
            updateClipPath();
            updateBorderPath();
            if (maskBitmap == null) {
                maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            } else {
                // The bitmap is reused when its size matches. Otherwise it is recycled to free its
                // pixels and replaced.
                if (maskBitmap.getWidth() != w || maskBitmap.getHeight() != h) {
                    if (!maskBitmap.isRecycled()) {
                        maskBitmap.recycle();
                        maskBitmap = null;
                    }
                    maskBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                }
            }
            // Rebuilt so mask drawing targets the current bitmap.
            maskCanvas = new Canvas(maskBitmap);
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        if (this.backgroundColor == backgroundColor) {
            return;
        }
        this.backgroundColor = backgroundColor;
        invalidate();
    }

    public void setBorderColor(int borderColor) {
        if (this.borderColor == borderColor) {
            return;
        }
        this.borderColor = borderColor;
        invalidate();
    }

    public void setBorderWidth(int borderWidth) {
        if (this.borderWidth == borderWidth) {
            return;
        }
        this.borderWidth = borderWidth;
        strokePaint.setStrokeWidth(this.borderWidth);
        updateBorderPath();
        invalidate();
    }

    /**
     * Refills both radius arrays and rebuilds both paths from the current bounds and border width.
     */
    public void setConnerRadius(int connerRadius) {
        if (this.connerRadius == connerRadius) {
            return;
        }
        this.connerRadius = connerRadius;
        Arrays.fill(cornerRadii, connerRadius);
        Arrays.fill(borderRadii, connerRadius - borderWidth / 2.0f);
        updateClipPath();
        updateBorderPath();
        invalidate();
    }

    /**
     * Negative values are stored as 0. Values above the maximum are kept and capped later in
     * getProgressWidth.
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }

        if (this.progress == progress) {
            return;
        }
        this.progress = progress;
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        if (this.progressColor == progressColor) {
            return;
        }
        this.progressColor = progressColor;
        invalidate();
    }

    /**
     * A negative maximum becomes 100. A zero is stored, but getProgressMax still reads it as 100.
     */
    public void setProgressMax(int progressMax) {
        if (progressMax < 0) {
            progressMax = DEFAULT_PROGRESS_MAX;
        }
        if (this.progressMax == progressMax) {
            return;
        }
        this.progressMax = progressMax;
        invalidate();
    }

    public void setProgressRadius(int progressRadius) {
        if (this.progressRadius == progressRadius) {
            return;
        }
        this.progressRadius = progressRadius;
        invalidate();
    }

    public LGProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs, 0);
    }

    public LGProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }
}
