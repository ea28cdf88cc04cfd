/*
 * A FrameLayout that consumes every touch event itself, so neither it nor its children respond to
 * touches.
 */
package news.detail.related;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * 拦截所有触摸事件的视图
 */
public class TouchBlockFrameLayout extends FrameLayout {

    public TouchBlockFrameLayout(Context context) {
        super(context);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning true claims each event without calling super, so nothing is passed on to
        // children or to onTouchEvent.
        return true;
    }

}
