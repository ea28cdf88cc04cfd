/*
 * Lets the user drag this frame around inside its parent, keeps it within four margins, and on
 * release either treats the touch as a click or slides the view toward the left side. onTouch
 * records the press, moves the view with the finger on each move, and passes the release to
 * onTouchUp, which computes targetX and targetY and animates there. A position set before the
 * first layout is stored and applied by onLayout once the parent has a size. The margins from
 * setDragBounds are read by clampPosition, the move step and the release step.
 */
package com.bytedance.ug.sdk.alvenix.impl.pendant.impl;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.bytedance.ug.sdk.alvenix.utils.Logger;

public class FloatViewLinearLayout extends FrameLayout implements View.OnTouchListener {

    public boolean dragging = false;

    public float downRawX;
    public float downRawY;

    /**
     * Distance in pixels the finger may travel and still count as a tap, taken from the platform's
     * scaled touch slop.
     */
    public int touchSlop;

    /**
     * Difference between the view's position and the raw finger position at press time; adding it
     * to later raw positions keeps the same grip point under the finger.
     */
    private float touchOffsetY;
    private float touchOffsetX;
    public float targetX;
    public float targetY;

    private float topMargin;
    private float rightMargin;
    private float leftMargin;
    private float bottomMargin;
    /**
     * Position requested before the first layout; it stays 0,0 if setPosition was never called,
     * and is clamped to the margins when applied.
     */
    private float pendingX;
    private float pendingY;
    private boolean laidOut = false;
    private long downTime;
    public OnPositionChangedListener listener;
    private Context context;

    public FloatViewLinearLayout(Context context) {
        super(context);
        init(context);
    }

    public interface OnPositionChangedListener {
        void onPositionChanged(View view, float x, float y);
    }

    public void setPosition(float x, float y) {
        if (!laidOut) {
            pendingX = x;
            pendingY = y;
            return;
        }
        clampPosition(x, y);
    }

    public void setDragBounds(float left, float top, float right, float bottom) {
        leftMargin = left;
        topMargin = top;
        rightMargin = right;
        bottomMargin = bottom;
        clampPosition(getX(), getY());
    }

    public void init(Context context) {
        this.context = context;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        registerTouchListener();
    }

    public int getAdditionalHeight() {
        return 0;
    }

    /**
     * X values above this bound are not applied by clampPosition or by drag moves.
     */
    public float getMaxDragX() {
        return 2.1474836E9F;
    }

    public boolean allowHorizontalMove() {
        return true;
    }

    public boolean allowSnap() {
        return true;
    }

    public void animateToTarget(final View view) {
        view.animate()
                .x(targetX)
                .y(targetY)
                .setInterpolator(new DecelerateInterpolator())
                .setDuration(200)
                .start();
    }

    public void resetDragState(View view, MotionEvent event) {
        dragging = false;
    }

    public void updateDragState(View view, MotionEvent event, float newX, float newY) {
        if (isMoved(event)) {
            dragging = true;
        }
    }

    public boolean isMoved(MotionEvent event) {
        return Math.abs(downRawX - event.getRawX()) > touchSlop || Math.abs(downRawY - event.getRawY()) > touchSlop;
    }

    /**
     * Right and bottom are checked first and left and top override them, so if the view cannot
     * fit, the left and top margins win. Example: parent width 1080, view width 100, rightMargin
     * 20 and x 1000 give 1080 - 100 - 1000 = -20, below 20, so X becomes 960. Nothing moves while
     * the view has no parent.
     */
    public void clampPosition(float x, float y) {
        View parent = (View) getParent();
        if (parent == null) {
            return;
        }
        float newX = x;
        float newY = y;
        if (parent.getWidth() - getWidth() - newX < rightMargin) {
            newX = parent.getWidth() - rightMargin - getWidth();
        }
        // Compares the requested x, not the value the right check may already have changed.
        if (x < leftMargin) {
            newX = leftMargin;
        }
        if (parent.getHeight() - getHeight() - getAdditionalHeight() - newY < bottomMargin) {
            newY = parent.getHeight() - bottomMargin - getHeight() - getAdditionalHeight();
        }
        if (y < topMargin) {
            newY = topMargin;
        }
        if (newX <= getMaxDragX()) {
            setX(newX);
        }
        setY(newY);
    }

    /**
     * Counts as a click only if the finger stayed under touchSlop on both axes and the press
     * lasted under 250 ms; performClick runs only when those checks pass, and its result decides.
     */
    public boolean isClick(MotionEvent event) {
        final float upRawX = event.getRawX();
        final float upRawY = event.getRawY();

        final float dx = upRawX - downRawX;
        final float dy = upRawY - downRawY;

        return Math.abs(dx) < touchSlop && Math.abs(dy) < touchSlop &&
                (System.currentTimeMillis() - downTime) < 250 &&
                performClick();
    }

    public boolean onTouchUp(View view, MotionEvent event) {
        final float upRawX = event.getRawX();
        final float upRawY = event.getRawY();

        if (isClick(event)) {
            return true;
        }

        View parent = (View) view.getParent();

        float newX = view.getX();
        float newY = view.getY();

        targetX = parent.getLeft();
        // With the parent at left 0 and wider than the view, this gives targetX = leftMargin, so
        // the view heads to the left side.
        targetX = Math.min(parent.getWidth() - view.getWidth(), targetX) + leftMargin;

        targetY = newY;

        // Y is kept unless it breaks a margin: pulled down to the top margin, or up so the bottom
        // gap is at least bottomMargin; the later check wins if both apply.
        if (view.getY() + parent.getTop() < topMargin) {
            targetY = parent.getTop() + topMargin;
        }

        if (parent.getBottom() - view.getY() - view.getHeight() - getAdditionalHeight() < bottomMargin) {
            targetY = parent.getBottom() - view.getHeight() - getAdditionalHeight() - bottomMargin;
        }

        // The listener hears the target before the animation starts, so it gets the final position
        // rather than the current one.
        if (allowSnap()) {
            if (listener != null) {
                listener.onPositionChanged(this, targetX, targetY);
            }
            animateToTarget(view);
        }

        Logger.d("MovableFAB", "ACTION_UP");
        return false;
    }

    public void registerTouchListener() {
        setOnTouchListener(this);
    }

    /**
     * Applies the stored position on the first layout only; later layouts keep whatever position
     * the view already has.
     */
    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        boolean wasLaidOut = !laidOut;
        laidOut = true;
        if (wasLaidOut) {
            setPosition(pendingX, pendingY);
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event == null) {
            return false;
        }

        final int action = event.getActionMasked();

        switch (action) {
            // Returning true here is what makes the move and up events arrive. The parent is told
            // not to intercept, so a scrolling container cannot take over the drag until the
            // finger lifts.
            case MotionEvent.ACTION_DOWN: {
                downTime = System.currentTimeMillis();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                touchOffsetX = getX() - event.getRawX();
                touchOffsetY = getY() - event.getRawY();
                getParent().requestDisallowInterceptTouchEvent(true);
                resetDragState(view, event);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                View parent = (View) view.getParent();
                final int parentWidth = parent.getWidth();
                final int parentHeight = parent.getHeight();

                // Example: view at X 100 pressed at raw X 150 gives an offset of -50; moving to
                // raw X 250 gives newX 200, then bounded by 0, leftMargin and the right margin.
                float newX = Math.max(0, Math.max(touchOffsetX + event.getRawX(), leftMargin));
                Logger.d("lchj_test", parentWidth + "  " + view.getWidth() + "  " + rightMargin);
                newX = Math.min(newX, parentWidth - view.getWidth() - rightMargin);

                if (allowHorizontalMove() && newX <= getMaxDragX()) {
                    setX(newX);
                }

                float newY = Math.max(0, Math.max(touchOffsetY + event.getRawY(), topMargin));
                // Y is capped by the parent height, view height and extra height; bottomMargin is
                // applied only on release.
                newY = Math.min(newY, parentHeight - view.getHeight() - getAdditionalHeight());

                if (allowHorizontalMove()) {
                    setY(newY);
                }
                updateDragState(view, event, newX, newY);
                return true;
            }
            case MotionEvent.ACTION_UP: {
                getParent().requestDisallowInterceptTouchEvent(false);
                return onTouchUp(view, event);
            }
            default:
                break;
        }

        // Other actions, such as cancel, go to the frame layout's own touch handling.
        return super.onTouchEvent(event);
    }

    public void setOnPositionChangedListener(OnPositionChangedListener listener) {
        this.listener = listener;
    }
}
