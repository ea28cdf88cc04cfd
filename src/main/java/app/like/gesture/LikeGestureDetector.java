/*
 * Detects taps, double taps and long presses on a like layout from raw touch events. onTouchEvent
 * tracks the previous and current down events, a pending-tap flag and a first-tap flag. It posts
 * delayed messages to a main-looper WeakHandler, and handleMsg later passes single-tap and
 * long-press results to the listener. A qualifying second down triggers the like at once, without
 * waiting for the up.
 */
package app.like.gesture;

import android.content.Context;
import android.graphics.Point;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bytedance.sdk.dp.core.business.view.like.DPLikeAnimLayout;

import com.bytedance.ug.sdk.alvenix.utils.WeakHandler;

/**
 * 双击点赞手势识别
 */
public class LikeGestureDetector implements WeakHandler.IHandler {

  private static final int MSG_BASE = 100;
  private static final int MSG_SINGLE_TAP = MSG_BASE + 1;
  private static final int MSG_DOUBLE_TAP = MSG_BASE + 2;
  private static final int MSG_LONG_PRESS = MSG_BASE + 3;

  private final DPLikeAnimLayout likeLayout;
  private final WeakHandler handler;
  private DPLikeAnimLayout.c_2 likeListener;
  private int doubleTapSlop;
  private int touchSlop;
  private int touchSlopSquare;
  private int doubleTapSlopSquare;
  private MotionEvent prevDownEvent;
  private MotionEvent firstDownEvent;
  private float lastX;
  private float lastY;

  private boolean hasFirstTap = false;
  private boolean isTapPending = false;
  private boolean isDoubleTap = false;

  public LikeGestureDetector(Context context, DPLikeAnimLayout likeLayout) {
    this.likeLayout = likeLayout;
    this.handler = new WeakHandler(Looper.getMainLooper(), this);

    ViewConfiguration config = ViewConfiguration.get(context);
    doubleTapSlop = config.getScaledDoubleTapSlop();
    // Tap cancellation uses three times the system touch slop, so small finger drift still counts
    // as a tap.
    touchSlop = config.getScaledTouchSlop() * 3;
    touchSlopSquare = touchSlop * touchSlop;
    doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
  }

  private boolean isSameTapArea(MotionEvent first, MotionEvent second) {
    return !(first == null || second == null) && isTapPending;
  }

  private boolean isDoubleTapGesture(MotionEvent firstDown, MotionEvent firstUp,
                                     MotionEvent secondDown) {
    if (firstDown == null || firstUp == null || secondDown == null) {
      return false;
    }
    if (!hasFirstTap) {
      return false;
    }
    long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
    // The gap must lie between 40 ms and the system double-tap timeout; a gap under 40 ms is
    // rejected.
    if (deltaTime > ViewConfiguration.getDoubleTapTimeout() || deltaTime < 40) {
      return false;
    }
    float deltaX = firstDown.getX() - secondDown.getX();
    float deltaY = firstDown.getY() - secondDown.getY();
    // Compares squared distances, so no square root is needed: with a 100 px slop, downs 60 px
    // apart horizontally and 70 px apart vertically give 8500 < 10000 and pass.
    return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare);
  }

  private void triggerLike(MotionEvent upEvent) {
    if (upEvent == null) {
      return;
    }
    // Passes the event coordinates to the layout's c(), then calls the listener's b() if one is
    // set.
    likeLayout.c(upEvent.getX(), upEvent.getY());
    if (likeListener != null) {
      likeListener.b();
    }
  }

  @Override
  public void handleMsg(Message msg) {
    // Each delivered message also clears any queued double-tap message.
    switch (msg.what) {
      case MSG_SINGLE_TAP:
        if (likeListener != null) {
          likeListener.a();
        }
        handler.removeMessages(MSG_DOUBLE_TAP);
        break;
      case MSG_DOUBLE_TAP:
        handler.removeMessages(MSG_DOUBLE_TAP);
        break;
      case MSG_LONG_PRESS:
        if (likeListener != null) {
          likeListener.c();
        }
        handler.removeMessages(MSG_DOUBLE_TAP);
        break;
    }
  }

  public void setLikeListener(DPLikeAnimLayout.c_2 likeListener) {
    this.likeListener = likeListener;
  }

  public boolean onTouchEvent(MotionEvent ev) {
    if (ev == null) {
      return false;
    }
    switch (ev.getAction()) {
      case MotionEvent.ACTION_DOWN:
        // 移除点赞单击和双击消息
        if (handler.hasMessages(MSG_SINGLE_TAP)) {
          handler.removeMessages(MSG_SINGLE_TAP);
        }
        if (handler.hasMessages(MSG_DOUBLE_TAP)) {
          handler.removeMessages(MSG_DOUBLE_TAP);
        }
        if (firstDownEvent != null) {
          firstDownEvent.recycle();
        }
        // MotionEvent objects are reused by the framework, so a copy is kept and the old copy is
        // recycled first.
        firstDownEvent = MotionEvent.obtain(ev);
        isDoubleTap = false;

        // 检测双击: the previous down against this one (firstDownEvent is this down already)
        if (isDoubleTapGesture(prevDownEvent, prevDownEvent, ev)) {
          // isDoubleTap suppresses the single-tap message on the next up. The timing check
          // compares the two down times, because the previous down is passed as both first down
          // and first up.
          isDoubleTap = true;
          triggerLike(firstDownEvent);
        }

        if (prevDownEvent != null) {
          prevDownEvent.recycle();
        }
        prevDownEvent = MotionEvent.obtain(ev);
        isTapPending = true;
        hasFirstTap = true;
        lastX = ev.getX();
        lastY = ev.getY();
        // The long press fires unless a move past the slop, an up or a cancel removes it first.
        handler.sendEmptyMessageDelayed(MSG_LONG_PRESS, ViewConfiguration.getLongPressTimeout());
        break;

      case MotionEvent.ACTION_MOVE:
        float deltaX = ev.getX() - lastX;
        float deltaY = ev.getY() - lastY;
        float dis = deltaX * deltaX + deltaY * deltaY;
        // Either a squared distance over the slop or a horizontal move of at least the slop ends
        // the pending tap.
        if (dis > touchSlopSquare || Math.abs(deltaX) >= touchSlop) {
          isTapPending = false;
          handler.removeMessages(MSG_SINGLE_TAP);
          handler.removeMessages(MSG_LONG_PRESS);
        }
        // Moving past the double-tap slop also stops the next down from counting as a double tap.
        if (dis > doubleTapSlopSquare) {
          hasFirstTap = false;
        }
        break;

      case MotionEvent.ACTION_UP:
        if (isTapPending && !isDoubleTap && isSameTapArea(firstDownEvent, ev)) {
          Message msg = handler.obtainMessage(MSG_SINGLE_TAP, new Point((int) lastX, (int) lastY));
          // The single tap is delayed until the double-tap window since the down closes. With a
          // 300 ms timeout and a 100 ms press, the message waits 200 ms, and a new down within
          // that time removes it.
          long time = ViewConfiguration.getDoubleTapTimeout() - ev.getEventTime() +
              firstDownEvent.getEventTime();
          handler.sendMessageDelayed(msg, time);
        }
        handler.removeMessages(MSG_LONG_PRESS);
        break;

      case MotionEvent.ACTION_CANCEL:
        handler.removeMessages(MSG_SINGLE_TAP);
        handler.removeMessages(MSG_LONG_PRESS);
        break;
    }
    // The event is always consumed, including actions not handled above.
    return true;
  }

  public void release() {
    if (handler != null) {
      handler.removeCallbacksAndMessages(null);
    }
  }
}
