/*
 * Draws a horizontal seek bar made of secondary, background and progress lines, optional coloured
 * marks and a round thumb, and turns touches into a percentage on a 0–100 scale. onMeasure sets
 * trackStart, trackEnd and trackLength, inset from the padding by the dragging thumb radius.
 * onDraw, drawMarks and the touch handlers all map between pixels and percentages through these
 * fields, so they hold meaningful values only after a measure pass. Touch drags report to the
 * single listener with fromUser true, while setProgress reports with fromUser false.
 */
package com.bytedance.bytewebview.nativerender.component.video.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.bytedance.webx.R;

import app.device.util.ViewUtils;

import java.util.List;

public class SSSeekBar extends View {
    public static final String TAG = "SSSeekBar";

    /**
     * Progress arrives as a whole percentage; fromUser is true for touch-driven changes and false
     * for setProgress.
     */
    public interface SeekBarChangeListener {
        void onProgressChanged(SSSeekBar ssSeekBar, int progress, boolean fromUser);

        void onStopTrackingTouch(SSSeekBar ssSeekBar);

        void onStartTrackingTouch(SSSeekBar ssSeekBar);
    }

    /**
     * A mark drawn at position / max of the track length; colorRes is a colour resource id
     * resolved at draw time, and highlighted swaps it for white.
     */
    public static class SeekMark {
        public long max;
        public long position;
        @ColorRes public int colorRes;
        public String label;
        public boolean highlighted = false;

        public SeekMark(){}

        public SeekMark(long max, String label, long position, @ColorRes int color) {
            this.label = label;
            this.max = max;
            this.position = position;
            this.colorRes = color;
        }
    }

    /**
     * Stroke width shared by the three lines and by the marks.
     */
    public int progressWidth;
    public float thumbRadius;
    /**
     * Used while dragging, and also as the inset at both track ends and as half the minimum height
     * in onMeasure.
     */
    public float thumbRadiusOnDragging;

    public int progressColor;
    public int secondaryProgressColor;
    public int backgroundProgressColor;
    public int thumbColor;

    /**
     * Percentage on the 0–100 scale; setProgress and the touch code only store whole numbers here.
     */
    public float progress;
    /**
     * Overwritten from progress on every onDraw, so a position written by touch code lasts only
     * until the next draw.
     */
    public float thumbX; // thumb position x
    public float trackStart; // track start
    public float trackEnd; // track end
    /**
     * Gap between thumb centre and finger at ACTION_DOWN, added to each move: thumb at 120 and
     * finger at 110 give 10, so a move to 150 puts the thumb at 160.
     */
    public float touchOffset; // limit move
    public float trackLength; // track real length
    public float secondaryProgress;
    public boolean dragging;
    public SSSeekBar.SeekBarChangeListener listener;
    public Paint paint;
    public List<SSSeekBar.SeekMark> markList;
    public boolean enlargeMarks;

    public SSSeekBar(Context context) {
        this(context, null);
    }

    public SSSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SSSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Each getter below falls back to the given default when the attribute is absent.
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.microapp_m_SSSeekBar, defStyleAttr, 0);

        progressWidth = typeArray.getDimensionPixelSize(R.styleable.microapp_m_SSSeekBar_tma_progress_height, (int) ViewUtils.dipToPx(context, 1));
        // These two defaults are raw pixel counts, unlike the 1dp progress height above.
        thumbRadius = typeArray.getDimensionPixelSize(R.styleable.microapp_m_SSSeekBar_tma_thumb_radius, 15);
        thumbRadiusOnDragging = typeArray.getDimensionPixelSize(R.styleable.microapp_m_SSSeekBar_tma_thumb_radius_on_dragging, 20);
        progressColor = typeArray.getColor(R.styleable.microapp_m_SSSeekBar_tma_track_color, ContextCompat.getColor(context, R.color.microapp_m_material_red2));
        secondaryProgressColor = typeArray.getColor(R.styleable.microapp_m_SSSeekBar_tma_secondary_progress_color, ContextCompat.getColor(context, R.color.microapp_m_material_white));
        backgroundProgressColor = typeArray.getColor(R.styleable.microapp_m_SSSeekBar_tma_background_progress_color, ContextCompat.getColor(context, R.color.microapp_m_material_white_50));
        thumbColor = typeArray.getColor(R.styleable.microapp_m_SSSeekBar_tma_thumb_color, ContextCompat.getColor(context, android.R.color.white));

        // Must come after the last read, since a recycled TypedArray cannot be used.
        typeArray.recycle();

        // One Paint serves every shape, so each draw step sets its colour first.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
    }

    private void drawMarks(Canvas canvas) {
        if (markList == null || markList.isEmpty()) return;
        final float markThickness = ViewUtils.dipToPx(getContext(), 2);
        final float markWidth = ViewUtils.dipToPx(getContext(), 4);
        // Both halves use integer division: a height of 60 with top padding 10 gives 30 + 5 = 35.
        final float cy = getMeasuredHeight() / 2 + getPaddingTop() / 2;
        for (SeekMark seekMark : markList) {
            if (seekMark == null) continue;
            @ColorRes int rid =  seekMark.highlighted ? android.R.color.white : seekMark.colorRes;
            paint.setColor(ContextCompat.getColor(getContext(), rid));
            // Skips marks that would divide by zero or that would sit on a zero-length track.
            if (seekMark.max != 0L && trackLength != 0.0f) {
                // With position 30, max 120 and a track length of 200, the mark starts 50px after
                // trackStart.
                float left = (seekMark.position / (float)seekMark.max) * trackLength + trackStart;
                // A negative position is pulled back to the track start.
                if (left < trackStart) {
                    left = trackStart;
                }
                // This is the mark's length along the track; its thickness is the progressWidth
                // stroke that onDraw sets before calling here.
                float right = left + (enlargeMarks ? markWidth : markThickness);
                // A mark near the end is shortened so that it stops at trackEnd.
                if (right > trackEnd) {
                    right = trackEnd;
                }
                canvas.drawLine(left, cy, right, cy, paint);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent for every event so that a scrolling parent does not take the gesture away mid-drag.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(ev);
    }

    public List<SSSeekBar.SeekMark> getMarkList() {
        return markList;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public int getSecondaryProgress() {
        return Math.round(secondaryProgress);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // draw progress bar
        final float cy = getMeasuredHeight() / 2 + getPaddingTop() / 2;

        // draw progress
        if (progress != 0) {
            // trackLength 240, progress 25 and trackStart 30 give thumbX 90. Because this runs on
            // each draw, a dragged thumb snaps to whole-percent positions.
            thumbX = trackLength / 100 * progress + trackStart;
        } else {
            thumbX = trackStart;
        }

        // draw secondary progress
        float secondaryProgressX;
        if (this.secondaryProgress != 0) {
            secondaryProgressX = trackLength / 100 * this.secondaryProgress + trackStart;
        } else {
            secondaryProgressX = trackStart;
        }

        // line width for all bars
        paint.setStrokeWidth(progressWidth);

        // draw secondary progress
        paint.setColor(secondaryProgressColor);
        canvas.drawLine(trackStart, cy, secondaryProgressX, cy, paint);

        // draw background progress
        paint.setColor(backgroundProgressColor);
        canvas.drawLine(trackStart, cy, trackEnd, cy, paint);

        // draw current progress
        paint.setColor(progressColor);
        canvas.drawLine(trackStart, cy, thumbX, cy, paint);

        // 画Marks
        drawMarks(canvas);



        // draw thumb
        paint.setColor(thumbColor);
        // The thumb grows while a drag is active; onMeasure reserves room for the larger size.
        canvas.drawCircle(thumbX, cy, dragging ? thumbRadiusOnDragging : thumbRadius, paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = View.resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        // The cast applies before doubling, so a radius of 20.6 gives 40, plus vertical padding; a
        // smaller resolved height is raised to this.
        int minimumHeight = (int) thumbRadiusOnDragging * 2 + getPaddingTop() + getPaddingBottom();
        if (height < minimumHeight) {
            height = minimumHeight;
        }

        setMeasuredDimension(View.resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);

        // Width 300, padding 10 on each side and radius 20 give trackStart 30, trackEnd 270 and
        // trackLength 240, so the enlarged thumb fits at 0 and 100.
        trackStart = getPaddingLeft() + thumbRadiusOnDragging;
        trackEnd = getMeasuredWidth() - getPaddingRight() - thumbRadiusOnDragging;
        trackLength = trackEnd - trackStart;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A hit on the drawn thumb starts a drag without moving the thumb.
                dragging = isTouchOnThumb(event);
                if (dragging) {
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                    invalidate();
                } else if (isTouchOnTrack(event)) {
                    // Reached for a tap on the track away from the thumb: the thumb jumps to the
                    // finger and a drag starts there.
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                    thumbX = event.getX();

                    // isTouchOnTrack accepts any x inside the padding, which is wider than the
                    // track, so the thumb is clamped to the track ends.
                    if (thumbX < trackStart) {
                        thumbX = trackStart;
                    }
                    if (thumbX > trackEnd) {
                        thumbX = trackEnd;
                    }

                    if (trackLength != 0) {
                        // Truncated to a whole percentage: with trackStart 30 and trackLength 240,
                        // x 150 gives 100 * 120 / 240 = 50.
                        progress = ((int) (100 * (thumbX - trackStart) / trackLength));
                    }

                    if (listener != null) {
                        listener.onProgressChanged(this, (int) progress, true);
                    }

                    invalidate();
                    // Marks the gesture as a drag, so later moves follow the finger and the method
                    // returns true.
                    dragging = true;
                }
                // Zero for a track tap unless the thumb was clamped; for a thumb hit, the gap
                // between the last drawn thumb and the finger.
                touchOffset = thumbX - event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    thumbX = event.getX() + touchOffset;

                    if (thumbX < trackStart) {
                        thumbX = trackStart;
                    }
                    if (thumbX > trackEnd) {
                        thumbX = trackEnd;
                    }

                    if (trackLength != 0) {
                        progress = ((int) (100 * (thumbX - trackStart) / trackLength));
                    }

                    invalidate();

                    if (listener != null) {
                        listener.onProgressChanged(this, (int) progress, true);
                    }
                } else {
                    if (listener != null) {
                        listener.onStartTrackingTouch(this);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                // Reported on every up, whether or not a drag started.
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }

                dragging = false;

                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                // just update UI
                thumbX = event.getX() + touchOffset;

                if (thumbX < trackStart) {
                    thumbX = trackStart;
                }
                if (thumbX > trackEnd) {
                    thumbX = trackEnd;
                }

                if (trackLength != 0) {
                    progress = ((int) (100 * (thumbX - trackStart) / trackLength));
                }

                // Stop is reported only when a drag was in progress.
                if (listener != null && dragging) {
                    listener.onStopTrackingTouch(this);
                }

                dragging = false;

                invalidate();
                break;
        }
        // True while dragging, so this view keeps receiving the gesture; otherwise the base View
        // handling decides.
        return dragging || super.onTouchEvent(event);
    }

    public void setBackgroundProgressColor(int backgroundProgressColor) {
        this.backgroundProgressColor = backgroundProgressColor;
        invalidate();
    }

    public void setMarkList(List<SeekMark> markList) {
        // Keeps the caller's list, so later edits to it show at the next redraw.
        this.markList = markList;
        invalidate();
    }

    public void setOnSSSeekBarChangeListener(SeekBarChangeListener listener) {
        // Only one listener is held; a new one replaces the old one, and null turns callbacks off.
        this.listener = listener;
    }

    public void setProgress(int progress) {
        // An unchanged value returns without a callback or redraw. The value is not clamped, and
        // onDraw maps it linearly, so 0–100 spans the track.
        if (this.progress == progress) return;
        this.progress = progress;
        if (listener != null) {
            listener.onProgressChanged(this, progress, false);
        }
        invalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
        invalidate();
    }

    public void setProgressWidth(int progressWidth) {
        this.progressWidth = progressWidth;
        invalidate();
    }

    public void setSecondaryProgress(float secondaryProgress) {
        // Uses the same 0–100 scale as progress and redraws every time, with no check for an
        // unchanged value.
        this.secondaryProgress = secondaryProgress;
        invalidate();
    }

    public void setSecondaryProgressColor(int secondaryProgressColor) {
        this.secondaryProgressColor = secondaryProgressColor;
        invalidate();
    }

    public void setThumbColor(int thumbColor) {
        this.thumbColor = thumbColor;
        invalidate();
    }

    public void setThumbRadius(float thumbRadius) {
        this.thumbRadius = thumbRadius;
        invalidate();
    }

    public void setThumbRadiusOnDragging(float thumbRadiusOnDragging) {
        this.thumbRadiusOnDragging = thumbRadiusOnDragging;
        // Needs a new layout rather than just a redraw, because onMeasure uses this radius for the
        // minimum height and the track insets.
        requestLayout();
    }

    /**
     * The touch event is on thumb.
     */
    private boolean isTouchOnThumb(MotionEvent event) {
        // At progress 0 the thumb cannot be grabbed, but a tap there still starts a drag through
        // the track path.
        if (isEnabled() && progress != 0) {
            float thumbX = trackLength / 100 * progress + trackStart;
            // The vertical centre is half the measured height, without the half top padding that
            // drawing adds.
            float thumbY = getMeasuredHeight() / 2;

            // The hit area is a circle whose radius is half the view height, not the thumb radius:
            // with height 40, touches within 20px of the thumb centre count.
            return Math.pow(event.getX() - thumbX, 2.0D) + Math.pow(event.getY() - thumbY, 2.0D) <= Math.pow(getMeasuredHeight() / 2, 2.0D);
        }
        return false;
    }

    private boolean isTouchOnTrack(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        return isEnabled()
                && x >= getPaddingLeft()
                && x <= getMeasuredWidth() - getPaddingRight()
                && y >= 0
                && y <= getMeasuredHeight();
    }
}
