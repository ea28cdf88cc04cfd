/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) themed button: a plain button
 * that the cashier's layouts and dialogs use for their main action.
 */
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class CJPayCustomButton extends Button {
    public CJPayCustomButton(Context context) {
        super(context);
    }

    public CJPayCustomButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
