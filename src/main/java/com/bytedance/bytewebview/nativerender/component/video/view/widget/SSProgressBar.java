/*
 * Read-only seek bar that keeps the parent's drawing and touch code, marks itself non-clickable,
 * and after each layout spreads the progress scale over the whole view width.
 */
package com.bytedance.bytewebview.nativerender.component.video.view.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SSProgressBar extends SSSeekBar {
    public SSProgressBar(Context context) {
        this(context, null);
    }

    public SSProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SSProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //不能Drag
        setClickable(false);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Replaces the padded length from onMeasure, so 100 percent maps to getWidth() pixels past
        // trackStart.
        trackLength = getWidth();
    }
}
