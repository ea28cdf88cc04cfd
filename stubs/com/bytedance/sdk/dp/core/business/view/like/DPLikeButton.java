package com.bytedance.sdk.dp.core.business.view.like;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// Stand-in for the content SDK's like button (the content SDK can't be had); the like callbacks
// name it.
public class DPLikeButton extends ImageView {
    public DPLikeButton(Context context) {
        super(context);
    }

    public DPLikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
