/*
 * Resolves a single theme attribute of a context to a drawable or a color, and recycles the
 * TypedArray after each read.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;

public class ThemeAttrs {

    public static Drawable getThemeDrawable(Context context, int resId) {
        TypedArray array = context.obtainStyledAttributes(new int[]{resId});
        Drawable drawable = array.getDrawable(0);
        array.recycle();
        return drawable;
    }

    @ColorInt
    public static int getThemeColor(Context context, int resId) {
        TypedArray array = context.obtainStyledAttributes(new int[]{resId});
        // When the attribute has no value, -1 is returned, which as an ARGB int is 0xFFFFFFFF,
        // opaque white.
        int color = array.getColor(0, -1);
        array.recycle();
        return color;
    }
}
