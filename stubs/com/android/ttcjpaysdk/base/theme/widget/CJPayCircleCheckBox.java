/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) round check box: a plain
 * check box that can show an empty circle while unchecked, and a fixed signed state.
 */
package com.android.ttcjpaysdk.base.theme.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class CJPayCircleCheckBox extends CheckBox {
    public CJPayCircleCheckBox(Context context) {
        super(context);
    }

    public CJPayCircleCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** False by default, so the box shows from its construction on. */
    private boolean hideCircleWhenUnchecked;

    /** Whether the unchecked box still shows its circle (false hides it, for rows that can't be chosen). */
    public void setWithCircleWhenUnchecked(boolean show) {
        hideCircleWhenUnchecked = !show;
        if (!isChecked()) {
            setAlpha(show ? 1f : 0f);
        }
    }

    @Override
    public void setChecked(boolean checked) {
        super.setChecked(checked);
        setAlpha(checked || !hideCircleWhenUnchecked ? 1f : 0f);
    }

    /** The new (IES) look: the stand-in draws one look, so this only records the choice. */
    public void setIESNewStyle(boolean newStyle) {
        this.newStyle = newStyle;
    }

    private boolean newStyle;

    /** The check box itself (the stand-in is its own box). */
    public CheckBox getCheckBox() {
        return this;
    }

    /** Flips the box; a tap itself changes nothing, the page's click listener calls this. */
    public void c() {
        setChecked(!isChecked());
    }

    /** Like the SDK's box (a view holding a check box), a tap only reaches the click listener. */
    @Override
    public void toggle() {
    }

    /** The signed state: checked, greyed and no longer changeable. */
    public void a() {
        setChecked(true);
        setEnabled(false);
        setAlpha(0.5f);
    }
}
