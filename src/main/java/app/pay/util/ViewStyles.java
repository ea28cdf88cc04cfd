/*
 * Fakes bold text by having the TextView's paint fill and stroke each glyph, which thickens it by
 * the stroke width.
 */
package app.pay.util;

import android.graphics.Paint;
import android.widget.TextView;

public class ViewStyles {
    
    /**
     * Uses a stroke width of 0.5 pixels.
     */
    public static void makeBold(TextView textView) {
        setFakeBold(textView, 0.5F);
    }
    
    public static void setFakeBold(TextView textView, float width) {
        if (textView == null) return;
        textView.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
        textView.getPaint().setStrokeWidth(width);
    }
    
}
