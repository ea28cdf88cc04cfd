/*
 * Draws a rotating wheel split into one equal sector per item, each with an alternating gradient
 * fill, an icon and text along its arc, all turned by currentAngle. setData sets the sector count
 * and angles; spinTo animates currentAngle through extra random turns to land in a chosen sector,
 * then reports the sector under the final angle through the listener. When scrollEnabled is set,
 * drags turn the wheel directly and flings run through the OverScroller, whose value computeScroll
 * passes to setRotate. setRotate and the spin animation fold the angle into 0 to 359 and request a
 * redraw.
 */
package com.bytedance.ug.sdk.alvenix.impl.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.OverScroller;

import com.bytedance.ug.sdk.alvenix.utils.Logger;
import com.bytedance.ug.sdk.alvenix.utils.UIUtils;
import com.alralin.nounsdk.noun_lite.R;

import java.util.ArrayList;
import java.util.List;

public class RotateTableView extends View {

    private OverScroller scroller;
    private GestureDetectorCompat gestureDetector;
    private boolean scrollEnabled = false;
    /**
     * Wheel rotation in whole degrees; every sector, icon and text is drawn offset by it.
     */
    private int currentAngle = 0;

    private int radius = 0;
    private RotateTableListener listener;

    private int sectorCount = 0;
    /**
     * 360 / sectorCount with integer division, so 8 items give 45 and the sectors may not fill the
     * circle exactly.
     */
    private int sectorAngle;
    private int halfSectorAngle;

    private ValueAnimator spinAnimator;

    private final List<RotateTableItem> items = new ArrayList<>();
    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint altSectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RotateTableView(Context context) {
        this(context, null);
    }

    public RotateTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateTableView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.gestureDetector = new GestureDetectorCompat(context, new GestureListener());
        this.scroller = new OverScroller(context);

        sectorPaint.setColor(Color.RED);
        altSectorPaint.setColor(Color.GREEN);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(UIUtils.sp2px(16));
        setClickable(true);
    }

    /**
     * Signed turning speed: the length of the velocity vector, with the sign of the cross product
     * of the touch offset from the center and the velocity. Example: a touch 100 px right of
     * center moving straight down at 50 gives 50 times the sign of 100 * 50, so +50, which turns
     * the wheel clockwise on screen.
     */
    private float computeSpin(float vx, float vy, float dx, float dy) {
        return (float) Math.sqrt((vx * vx) + (vy * vy)) * Math.signum(-dy * vx + dx * vy);
    }

    /**
     * The gradients are centered on the view and span the radius, so they must be rebuilt when the
     * size changes; with no radius yet they stay unset.
     */
    private void createGradients() {
        if (radius > 0) {
            sectorPaint.setShader(new RadialGradient(getWidth() / 2f, getHeight() / 2f, radius,
                    new int[]{Color.parseColor("#FFB470"),
                            Color.parseColor("#FFFAE8"),
                            Color.parseColor("#FFE9BA"),
                            Color.parseColor("#FFE7B6")
                    }
                    , new float[]{0f, 0.1f, 0.6f, 1f}, Shader.TileMode.MIRROR));
            altSectorPaint.setShader(new RadialGradient(getWidth() / 2f, getHeight() / 2f, radius,
                    new int[]{Color.parseColor("#FF5512"),
                            Color.parseColor("#D44011"),
                            Color.parseColor("#FF7049"),
                            Color.parseColor("#FF9393")}
                    , new float[]{0f, 0.2f, 0.5f, 1f}, Shader.TileMode.MIRROR));
        }
    }

    /**
     * hOffset is half the sector's arc length minus half the text width, which centers the text
     * along the arc: diameter 400 with 8 sectors gives about 78.5, so text 60 wide starts at 48.5.
     * vOffset, diameter / 12, moves the text off the rim line.
     */
    private void drawTextOnArc(float startAngle, String text, int diameter, Paint textPaint, Canvas canvas, RectF bounds) {
        Path path = new Path();
        path.addArc(bounds, startAngle, sectorAngle);
        float textWidth = textPaint.measureText(text);
        float hOffset = (float) (Math.PI * diameter / sectorCount / 2 - textWidth / 2);
        float vOffset = diameter / 2f / 6f;
        canvas.drawTextOnPath(text, path, hOffset, vOffset, textPaint);
    }

    /**
     * Places the icon on the ray at baseAngle + sectorAngle, at distance radius * 0.57 + radius /
     * 12 from the center; radius 200 gives 114 + 16 = 130, since radius / 12 is integer division.
     * The box is 28 dp times 4/3 on each side, and the canvas is rotated around its center so the
     * icon turns with its sector, then restored.
     */
    private void drawItemBitmap(int cx, int cy, int radius, float baseAngle, int sectorId, Canvas canvas) {
        int size = Float.valueOf(UIUtils.dip2Px(getContext(), 28)).intValue();

        float angle = (float) Math.toRadians(baseAngle + sectorAngle);
        double d = radius * 0.57 + radius / 12;
        float centerX = (float) (cx + d * Math.cos(angle));
        float centerY = (float) (cy + d * Math.sin(angle));

        float half = size * 2 / 3f;
        RectF bounds = new RectF(centerX - half,
                centerY - half,
                centerX + half,
                centerY + half);

        Bitmap bitmap = getItemBitmap(sectorId);

        int sectorAngle = this.sectorAngle;
        // Combines the wheel's phase within one sector with this sector's own offset, then adds
        // 180 degrees.
        float rotation = (baseAngle % sectorAngle) + (sectorId * sectorAngle);
        rotation = 180f + rotation;
        canvas.save();
        canvas.rotate(rotation, bounds.centerX(), bounds.centerY());
        canvas.drawBitmap(bitmap, null, bounds, null);
        canvas.restore();
    }

    /**
     * Looks up by list position, not by the item's sectorId, and decodes the fallback drawable on
     * every call for an item without an image.
     */
    private Bitmap getItemBitmap(int sectorId) {
        Bitmap bitmap = items.get(sectorId).image;
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.alralin_alvenix_rotate_table_ic_jinbi);
        }
        return bitmap;
    }

    /**
     * Listeners are removed before cancel because cancelling a ValueAnimator also fires
     * onAnimationEnd, which would report a result for an abandoned spin.
     */
    private void cancelSpinAnimator() {
        if (this.spinAnimator != null) {
            this.spinAnimator.removeAllUpdateListeners();
            if (this.spinAnimator.getListeners() != null) {
                this.spinAnimator.getListeners().clear();
            }
            this.spinAnimator.cancel();
            this.spinAnimator = null;
        }
    }


    /**
     * Normalizes and stores currentAngle, then turns it into an item index; needs a non-empty list
     * from setData, since sectorAngle is the divisor. Example with 8 sectors of 45: angle 100
     * gives sectorId 2 and angle 300 gives 6. With 4 sectors the id moves up by one.
     */
    private int getSelectedIndex() {
        currentAngle = (currentAngle % 360 + 360) % 360;
        int sectorId = currentAngle / sectorAngle;
        if (sectorCount == 4) {
            sectorId += 1;
        }
        return toSectorIndex(sectorId);
    }

    /**
     * Counts list indexes the other way from the half-way sector. With 8 sectors: 0 gives 4, 2
     * gives 2, 4 gives 0, and 6 gives 4 + 2 = 6.
     */
    private int toSectorIndex(int sectorId) {
        if ((sectorId >= 0) && (sectorId <= (sectorCount / 2))) {
            return (sectorCount / 2) - sectorId;
        } else {
            return (sectorCount / 2) + (sectorCount - sectorId);
        }
    }

    /**
     * While a fling runs, the scroller's Y value is the wheel angle.
     */
    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            int angle = scroller.getCurrY();
            setRotate(angle);
        }
        super.computeScroll();
    }

    /**
     * A negative index lands on a random angle; otherwise the offset turns the wheel from the
     * current item's sector to the target's. circle is 4 to 15 full turns.
     */
    public void spinTo(int selectedIndex) {
        int circle = (int) (Math.random() * 12) + 4;
        int offset = 0;
        if (selectedIndex < 0) {
            offset = (int) (Math.random() * 360);
        } else {
            int currentIndex = getSelectedIndex();
            // Example with sectors of 45, current index 2 and target 5: offset 135 becomes 360 -
            // 135 = 225, and one full turn is dropped to compensate.
            if (selectedIndex > currentIndex) {
                int diff = (selectedIndex - currentIndex);
                offset = sectorAngle * diff;
                offset = 360 - offset;
                circle = circle - 1;
            } else if (selectedIndex < currentIndex) {
                int diff = currentIndex - selectedIndex;
                offset = sectorAngle * diff;
            }
        }


        int angle = circle * 360 + offset;
        // offset / 360 is integer division, 0 for offsets below 360. Example: 4 turns give 2000
        // ms, raised to the 3000 ms floor; 15 turns give 7500 ms.
        long duration = Math.max(3000L, (circle + (offset / 360)) * 500L);

        int startValue = currentAngle;
        int endValue = angle + startValue;
        // Snaps the end to the middle of a sector: a start of 45 plus 4 * 360 + 45 gives 1530,
        // whose remainder 90 is a multiple of 45, so the end is 1530 + 22 = 1552.
        endValue = endValue - (endValue % 360) % sectorAngle + halfSectorAngle;

        cancelSpinAnimator();
        spinAnimator = ValueAnimator.ofInt(startValue, endValue);
        spinAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        spinAnimator.setDuration(duration);
        spinAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                int value = (Integer) animation.getAnimatedValue();
                // Animated values run past 360, so each one is folded back into 0 to 359 before
                // drawing.
                currentAngle = (value % 360 + 360) % 360;
                ViewCompat.postInvalidateOnAnimation(RotateTableView.this);
            }
        });
        spinAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if (listener != null) {
                    listener.onRotateEnd(getSelectedIndex());
                }
            }
        });
        spinAnimator.start();
    }

    public RotateTableListener getListener() {
        return listener;
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops the fling and the spin so that no redraw or callback runs after the view leaves
        // the window.
        scroller.abortAnimation();
        clearAnimation();

        cancelSpinAnimator();
        super.onDetachedFromWindow();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (sectorCount <= 0 || items.isEmpty()) {
            Logger.d("RotateTableView", "draw return null");
        } else {
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            int width = getWidth() - paddingLeft - paddingRight;
            int height = getHeight() - paddingTop - paddingBottom;

            radius = (Math.min(width, height) / 2);

            // Left and top include padding, while right and bottom are the padded width and
            // height; with zero padding this is the whole view.
            RectF bounds = new RectF(getPaddingLeft(), getPaddingTop(), width, height);
            int angle;
            // When the count is a multiple of 4, the sectors start at currentAngle; otherwise they
            // start half a sector earlier.
            if (sectorCount % 4 == 0) {
                angle = currentAngle;
            } else {
                angle = currentAngle - halfSectorAngle;
            }
            for (int i = 0; i < sectorCount; i++) {
                if (i % 2 == 0) {
                    canvas.drawArc(bounds, angle, sectorAngle, true, sectorPaint);
                } else {
                    canvas.drawArc(bounds, angle, sectorAngle, true, altSectorPaint);
                }
                angle += sectorAngle;
            }

            // Icons are drawn after the wedges and text after the icons, so each pass paints over
            // the previous one.
            int itemAngle = currentAngle;
            for (int i = 0; i < sectorCount; i++) {
                if (sectorCount % 4 == 0) {
                    drawItemBitmap(width / 2, height / 2, radius, itemAngle + halfSectorAngle, i, canvas);
                } else {
                    drawItemBitmap(width / 2, height / 2, radius, itemAngle, i, canvas);
                }
                itemAngle = itemAngle + sectorAngle;
            }

            int baseAngle;
            if (sectorCount % 4 == 0) {
                baseAngle = currentAngle;
            } else {
                baseAngle = currentAngle - halfSectorAngle;
            }
            for (int i = 0; i < sectorCount; i++) {
                // Advancing before drawing puts item i's text on the arc one sector past wedge i,
                // and the icon of item i lands at the middle of that arc.
                baseAngle = baseAngle + sectorAngle;

                if (i % 2 == 0) {
                    // The text color alternates in step with the two sector paints.
                    textPaint.setColor(Color.parseColor("#FFFADE"));
                } else {
                    textPaint.setColor(Color.parseColor("#B54A02"));
                }

                RotateTableItem item = items.get(i);
                drawTextOnArc(baseAngle, item.text,
                        radius * 2, textPaint, canvas, bounds);
            }
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Always measures as a 248 dp square, whatever the parent allows.
        int size = Float.valueOf(UIUtils.dip2Px(getContext(), 248)).intValue();
        setMeasuredDimension(size, size);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        int boundsWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int boundsHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // The radius comes from the padded area, and the gradients are rebuilt for the new center
        // and radius.
        radius = Math.min(boundsWidth, boundsHeight) / 2;
        createGradients();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Gestures are handled only when scrollEnabled is set; the grandparent is then asked not
        // to intercept, which needs the view to have two ancestors.
        if (scrollEnabled && gestureDetector.onTouchEvent(event)) {
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    /**
     * Ignores null, copies the list, and starts the wheel rotated by one sector.
     */
    public void setData(List<RotateTableItem> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            sectorCount = this.items.size();

            // An empty list makes sectorCount zero, so the angles are kept and nothing is drawn.
            // Example: 7 items give 51 and a half sector of 25.
            if (sectorCount > 0) {
                currentAngle = 360 / sectorCount;
                sectorAngle = 360 / sectorCount;
                halfSectorAngle = sectorAngle / 2;
            }

            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setListener(RotateTableListener listener) {
        this.listener = listener;
    }

    /**
     * Folds any int into 0 to 359: -30 gives (-30 + 360) % 360 = 330.
     */
    public void setRotate(int angle) {
        this.currentAngle = (angle % 360 + 360) % 360;
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * The view draws and reports by list position, not by sectorId.
     */
    public static class RotateTableItem {
        public int sectorId;
        public Bitmap image;
        public String text;

        public RotateTableItem() {
        }

        public RotateTableItem(int sectorId, Bitmap image, String text) {
            this.sectorId = sectorId;
            this.image = image;
            this.text = text;
        }
    }

    public interface RotateTableListener {

        /**
         * Receives the index from getSelectedIndex once a spinTo animation ends.
         */
        void onRotateEnd(int index);

        void onGoClick(View view);

        void onGoClickWhileLocked(View view);
    }

    public class GestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return super.onDown(e);
        }

        /**
         * Starts a fling with Y standing for the angle: from currentAngle, at velocity spin / 4
         * and with unbounded limits, so computeScroll may pass any int to setRotate.
         */
        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            float px = (getLeft() + getRight()) * 0.5f;
            float py = (getTop() + getBottom()) * 0.5f;
            float springX = velocityX;
            float springY = velocityY;
            float springDx = e2.getX() - px;
            float springDy = e2.getY() - py;
            float spin = computeSpin(springX, springY, springDx, springDy);
            scroller.abortAnimation();
            scroller.fling(0, currentAngle, 0, (int) spin / 4, 0, 0, Integer.MIN_VALUE, Integer.MAX_VALUE);
            return true;
        }

        /**
         * distanceX and distanceY are the previous position minus the current one, so the spin is
         * subtracted to turn the wheel with the finger.
         */
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            float px = (getLeft() + getRight()) * 0.5f;
            float py = (getTop() + getBottom()) * 0.5f;
            float springX = distanceX;
            float springY = distanceY;
            float springDx = e2.getX() - px;
            float springDy = e2.getY() - py;
            float spin = computeSpin(springX, springY, springDx, springDy);
            int angle = (int) (currentAngle - ((int) spin / 4));
            setRotate(angle);
            return true;
        }


        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            return false;
        }
    }
}
