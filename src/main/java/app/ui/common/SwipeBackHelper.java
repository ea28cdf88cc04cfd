/*
 * Adds swipe-right-to-close to an activity by moving the window's content view into a full-size
 * FrameLayout that takes its place under the same parent. The layout takes over a touch sequence
 * only once it becomes a clear rightward drag. It then moves the content with the finger over a
 * black shadow that fades as the drag grows. On release it either slides the content back, or
 * slides it off, marks the helper finished and calls the activity's onBackPressed. The setters act
 * only when a content view was found.
 */
package app.ui.common;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;

public class SwipeBackHelper {

    /**
     * Becomes true when the close animation ends, just before onBackPressed; nothing here resets
     * it.
     */
    private boolean finished ;
    private SwipeBackLayout swipeLayout;

    public SwipeBackHelper(Activity activity) {
        swipeLayout = new SwipeBackLayout(activity);
        swipeLayout.attachToActivity(activity);
    }

    /**
     * Color.parseColor throws IllegalArgumentException for a string it cannot parse; the color
     * replaces the content view's white background.
     */
    public void setMaskColor(String color) {
        if(swipeLayout.getContentView()!=null) {
            swipeLayout.getContentView().setBackgroundColor(Color.parseColor(color));
        }
    }

    /**
     * Writes the layout's private flag directly; with no content view the call is ignored.
     */
    public void setSwipeEnabled(boolean enabled) {
        if(swipeLayout.getContentView()!=null) {
            swipeLayout.enabled = enabled;
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public class SwipeBackLayout extends FrameLayout {
        private float downX = 0 ;
        private float downY = 0;
        private int touchSlop = 0 ;
        private VelocityTracker velocityTracker ;
        private boolean enabled  =true ;
        private boolean shadowEnabled =true ;
        private ViewGroup decorView ;

        public SwipeBackLayout(@NonNull Context context) {
            this(context,null);
        }

        public SwipeBackLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
            this(context, attrs,0);
        }

        public SwipeBackLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
        }



        /**
         * Black with alpha (int)(0xFF * rate * 0.3): rate 1 gives 76, rate 0.75 gives 57.
         */
        private int calcShadowColor(float rate) {
            return Color.argb((int)(0xFF * rate * 0.3),0,0,0);
        }


        @Nullable
        private View contentView;
        private Activity activity;

        private int width ;

        public View getContentView() {
            return contentView;
        }

        /**
         * If the decor has no content view nothing is moved, contentView stays null and this
         * layout is never added to the window.
         */
        private void wrapContent() {

            decorView = (ViewGroup) activity.getWindow().getDecorView();
            // 原来的根视图
            contentView = decorView.findViewById(android.R.id.content);

            if(contentView!=null){
                // contentView 的父视图
                ViewGroup parent = (ViewGroup) contentView.getParent();
                // A view can have only one parent, so addView below would throw if it were still
                // attached.
                parent.removeView(contentView);
                // swipe layout 接着执行视图添加动作
                addView(contentView);
                // White keeps this layout's shadow background hidden until the content is moved
                // aside.
                contentView.setBackgroundColor(Color.WHITE);
                // 把 SwipeBackLayout 放回原来的父视图
                parent.addView(this);
            }
        }

        public void attachToActivity(Activity activity) {
            this.activity = activity ;
            wrapContent();
        }

        private void hideKeyboard(Context context) {
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm == null) {
                    return;
                }
                View focusView = activity.getCurrentFocus();
                if (focusView == null) {
                    return;
                }
                imm.hideSoftInputFromWindow(focusView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return shouldIntercept(ev) ;
        }

        /**
         * ACTION_DOWN is never intercepted, so children still get taps, but its point is kept as
         * the origin trackTouch measures from. A move is taken over only if it goes right by at
         * least 3 * touchSlop, with vertical travel under 3 * touchSlop and no larger than the
         * horizontal: with touchSlop 8, 30 right and 10 down is intercepted, while 20 right is
         * not.
         */
        private boolean shouldIntercept(MotionEvent event) {
            if(!enabled){
                return false ;
            }
            switch (event.getAction()){
                case MotionEvent.ACTION_DOWN :
                    downX = event.getX();
                    downY = event.getY();
                    return false ;
                case MotionEvent.ACTION_MOVE :
                    float dy = Math.abs(event.getY() - downY) ;
                    float dx = Math.abs(event.getX() - downX) ;
                    // 纵向移动达到 3 * touchSlop 或大于横向移动时不拦截
                    if(dy >= 3 * touchSlop || dy > dx
                            // 必须向右滑
                            ||  event.getX() - downX < 3* touchSlop){
                        return false ;
                    }
                    return  true ;
            }
            return false;
        }

        @Override
        public void onSizeChanged(int w, int h, int oldw, int oldh) {
            super.onSizeChanged(w, h, oldw, oldh);
            width = w;
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if(enabled){
                trackTouch(event);
                return  true;
            }
            return false;
        }

        private void trackTouch(MotionEvent event) {

            if(velocityTracker == null){
                velocityTracker = VelocityTracker.obtain();
            }

            // 开始跟踪触摸属性
            velocityTracker.addMovement(event);
            switch (event.getAction()){
                case MotionEvent.ACTION_MOVE :
                    // Units of 1000 give pixels per second; velocity is computed only on moves, so
                    // ACTION_UP reads the value from the last move.
                    velocityTracker.computeCurrentVelocity(1000);
                    float curX  = event.getX() - downX ;
                    // Offsets at or left of the start point change nothing, leaving the content at
                    // its last rightward offset.
                    if(curX > 0) {
                        if(shadowEnabled){
                            // width comes from onSizeChanged; an offset of 250 on a width of 1000
                            // gives rate 0.75.
                            setBackgroundColor(calcShadowColor(1- curX/width));
                        } else {
                            setBackgroundColor(Color.TRANSPARENT);
                        }
                        contentView.setTranslationX(curX);
                        hideKeyboard(getContext());
                    }
                    break ;
                case MotionEvent.ACTION_UP :

                    // Closes at a third of the measured width (integer division, so 360 of 1080)
                    // or above 4000 pixels per second; otherwise the content animates back to 0.
                    if(contentView.getTranslationX() >= contentView.getMeasuredWidth()/3
                            || velocityTracker.getXVelocity() > 4000
                    ){
                        animateClose();
                        // 释放速度跟踪器
                        recycleVelocityTracker();
                    } else {
                        animateBack();
                    }

                    break;
            }

        }

        private void animateBack() {
            contentView.clearAnimation();
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView,TRANSLATION_X,0);
            animator.start();
        }

        private void animateClose(){
            contentView.clearAnimation();
            View view = contentView ;
            ObjectAnimator animator = ObjectAnimator.ofFloat(contentView,TRANSLATION_X,view.getMeasuredWidth());
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    setBackgroundColor(Color.TRANSPARENT);
                    // finished is set first so isFinished reads true during onBackPressed, whose
                    // exceptions are caught and dropped.
                    finished = true ;
                    try{
                        activity.onBackPressed();
                    }catch (Exception e){

                    }



                }
            });
            animator.start();
        }

        /**
         * Setting null makes trackTouch obtain a fresh tracker on the next gesture.
         */
        private void recycleVelocityTracker(){
            if(velocityTracker != null){
                velocityTracker.clear();
                velocityTracker.recycle();
                velocityTracker = null ;
            }
        }

    }

}
