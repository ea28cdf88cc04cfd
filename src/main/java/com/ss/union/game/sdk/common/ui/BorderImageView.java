/*
 * Switches a rounded image view between two looks depending on what was set last. Assigning any
 * background removes the border and corner rounding, while assigning any image clears the
 * background and applies a thin light-grey border with rounded corners. Each setter override calls
 * hideBorder or showBorder before handing off to the parent, so the styling is already in place
 * when the parent handles the new content.
 */
package com.ss.union.game.sdk.common.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Keep;
import android.util.AttributeSet;

import com.ss.union.game.sdk.common.ui.roundedimageview.RoundedImageView;
import com.ss.union.game.sdk.common.util.UIUtils;

@Keep
public class BorderImageView extends RoundedImageView {

    public BorderImageView(Context context) {
        this(context, null);
    }

    /**
     * A zero width and zero radius make the view draw square and unbordered, like a plain
     * background.
     */
    public void hideBorder() {
        setBorderWidth(0f);
        setCornerRadius(0f);
    }

    @Override
    public void setBackground(Drawable background) {
        hideBorder();
        super.setBackground(background);
    }

    @Override
    public void setBackgroundColor(int color) {
        hideBorder();
        super.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundDrawable(Drawable background) {
        hideBorder();
        super.setBackgroundDrawable(background);
    }

    @Override
    public void setBackgroundResource(int resid) {
        hideBorder();
        super.setBackgroundResource(resid);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        showBorder();
        super.setImageBitmap(bm);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        showBorder();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int resId) {
        showBorder();
        super.setImageResource(resId);
    }

    @Override
    public void setImageURI(Uri uri) {
        showBorder();
        super.setImageURI(uri);
    }

    /**
     * Calls the parent setter directly so that the overridden setBackgroundDrawable does not run
     * hideBorder and undo the border set just below. Width is 0.5 dp and radius 6 dp, both
     * converted to pixels.
     */
    public void showBorder() {
        super.setBackgroundDrawable(null);
        setBorderColor(Color.parseColor("#d4d4d4"));
        setBorderWidth((float) UIUtils.dip2Px(0.5f));
        setCornerRadius(UIUtils.dip2Px(6.0f));
        mutateBackground(true);
    }

    public BorderImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public BorderImageView(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

}
