/*
 * Stand-in for the content SDK's (com.bytedance.sdk.dp, can't be had) base edit text of its search
 * and comment boxes: a plain EditText.
 */
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class DPEditText extends EditText {
    public DPEditText(Context context) {
        super(context);
    }

    public DPEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DPEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
