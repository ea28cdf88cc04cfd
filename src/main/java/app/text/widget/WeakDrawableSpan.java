/*
 * Draws an ImageSpan's drawable at a fixed 36 × 14 dp size, centered vertically on the text line.
 * The sized drawable is cached behind a weak reference. draw() reuses it while it is still
 * reachable and otherwise fetches and sizes a new one from getDrawable().
 */
package app.text.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

import app.util2.DisplayUtils;

import java.lang.ref.WeakReference;

public class WeakDrawableSpan extends ImageSpan {

    private WeakReference<Drawable> drawableRef;

    public WeakDrawableSpan(@NonNull Context context, @NonNull Bitmap b) {
        super(context, b);
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = loadDrawable();
        Paint.FontMetricsInt metricsInt = paint.getFontMetricsInt();
        // The text's vertical middle is y plus the average of ascent and descent, and subtracting
        // the middle of the drawable's bounds centers the drawable on it. For example, y = 40,
        // ascent −30, descent 8 and bounds 0..28 give (80 − 22)/2 − 14 = 15.
        int transY = (y + y + metricsInt.descent + metricsInt.ascent) / 2 - (drawable.getBounds().bottom + drawable.getBounds().top) / 2;
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    /**
     * A cleared or never-set reference leads to a fresh getDrawable() call whose bounds are reset
     * before caching, so draw() works with the fixed size.
     */
    private Drawable loadDrawable() {
        Drawable d = null;
        if (drawableRef != null) {
            d = drawableRef.get();
        }
        if (d == null) {
            d = getDrawable();
            d.setBounds(0, 0, DisplayUtils.dp2px(36.0F), DisplayUtils.dp2px(14.0F));
            drawableRef = new WeakReference<>(d);
        }
        return d;
    }
}
