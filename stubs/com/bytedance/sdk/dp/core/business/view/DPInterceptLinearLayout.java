/* Stand-in for the content SDK's com.bytedance.sdk.dp.core.business.view.DPInterceptLinearLayout, which can't be had: a LinearLayout that takes its children's touches while its listener says so. */
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class DPInterceptLinearLayout extends LinearLayout {

    /** Asked on each touch: true takes the touch from the children. */
    public interface a_2 {
        boolean a();
    }

    private a_2 listener;

    public DPInterceptLinearLayout(Context context) {
        super(context);
    }

    public DPInterceptLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnInterceptListener(a_2 listener) {
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (listener != null && listener.a()) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
