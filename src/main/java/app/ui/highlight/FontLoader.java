/*
 * Lazily loads two bundled typefaces from the app's assets and caches each one in a static field,
 * so later calls reuse the same Typeface. The number font is applied to a TextView only when the
 * settings string equals "true". Load failures are swallowed, so the cache stays null and the next
 * call tries again.
 */
package app.ui.highlight;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import app.config.SettingsManager;

public class FontLoader {

    private static Typeface numberTypeface;
    private static Typeface dinBoldTypeface;

    public static Typeface getDinBoldTypeface(Context context) {
        try {
            if (dinBoldTypeface == null) {
                dinBoldTypeface = Typeface.createFromAsset(context.getAssets(), "font/cj_pay_din_bold.ttf");
            }
        } catch (Throwable ignore) {
        }
        // Returns null when the asset could not be loaded.
        return dinBoldTypeface;
    }

    public static void applyNumberFont(Context context, TextView view) {
        if (view == null) {
            return;
        }
        String on2Str = SettingsManager.getInstance().getString("galtanor_DINNextLTPro_font_show");
        if ("true".equals(on2Str)) {
            try {
                if (numberTypeface == null) {
                    numberTypeface = Typeface.createFromAsset(context.getAssets(),
                            "font/cj_pay_number_noise_reduction.ttf");
                }
            } catch (Throwable ignore) {
            }
            view.setTypeface(numberTypeface);
        }
    }
}
