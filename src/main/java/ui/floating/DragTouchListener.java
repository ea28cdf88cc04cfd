/*
 * Turns raw touch events into drag callbacks and clicks for a float view. ACTION_DOWN records the
 * start and reports onDragStart; ACTION_MOVE stays silent until the finger has moved at least the
 * system touch slop from the down point, then reports each move as a delta from the previous
 * event; ACTION_UP reports onDragEnd and, if no drag began and the press lasted under one second,
 * performs a click.
 */
package ui.floating;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DragTouchListener {

    /**
     * Down point is for the slop test; last point is for move deltas.
     */
    private int downX;
    private int downY;
    private int lastX;
    private int lastY;
    private static final int CLICK_TIME_MS = 1000;
    private static final int MAX_DRAG_PX = 4;

    public interface DragCallback {
        void onDragStart(int x, int y);

        void onDragEnd(int x, int y);

        void onDragMove(int downX, int downY, int movedX, int moveY);
    }

    public DragTouchListener(DragCallback callback) {
        this.callback = callback;
    }

    /**
     * Becomes STATE_MOVE once the slop is crossed and stays so until ACTION_UP resets it.
     */
    private DragState dragState = DragState.STATE_STOP;

    private DragCallback callback;

    public enum DragState {
        STATE_MOVE, STATE_STOP
    }

    public boolean onTouch(View v, MotionEvent event) {
        // Raw screen coordinates stay consistent while the window itself moves under the finger.
        int x = (int) event.getRawX();
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                if (callback != null) {
                    callback.onDragStart(x, y);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (Math.abs(x - downX) >= slop || Math.abs(y - downY) >= slop) {
                    if (dragState != DragState.STATE_MOVE) {
                        dragState = DragState.STATE_MOVE;
                    }
                } else if (dragState == DragState.STATE_STOP) {
                    // Jitter before a drag starts is consumed with no callback and lastX/lastY
                    // stay at the down point, so the first delta spans the whole slop: with slop
                    // 16 and a down at x 100, a move to 110 is dropped and a move to 120 gives
                    // delta 20.
                    return true;
                }
                if (callback != null && dragState == DragState.STATE_MOVE) {
                    callback.onDragMove(x, y, x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
                if (callback != null) {
                    callback.onDragEnd(x, y);
                }
                // A press counts as a click only when no drag happened and it lasted less than
                // CLICK_TIME_MS.
                if (dragState != DragState.STATE_MOVE) {
                    if (event.getEventTime() - event.getDownTime() < CLICK_TIME_MS) {
                        v.performClick();
                    }
                }
                dragState = DragState.STATE_STOP;
                break;
        }
        return true;
    }
}
