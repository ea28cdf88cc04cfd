package com.bytedance.bytewebview.nativerender.component.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The surface a native player inside a page draws its video on.
 */
public class CoreVideoView extends VideoView {

    public CoreVideoView(Context context) {
        super(context);
    }

    public CoreVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CoreVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
