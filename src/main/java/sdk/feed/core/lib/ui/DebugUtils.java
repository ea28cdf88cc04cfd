/*
 * Reads debug switches and an optional host by reflection from static fields of a debug tools
 * class, falling back to defaults whenever the class or field is absent or the value has the wrong
 * type. It also encrypts text with a fresh random key placed in front of the output. When debug
 * drawing is on, it adds a yellow caption TextView to a parent view.
 */
package sdk.feed.core.lib.ui;

import android.graphics.Color;
import android.util.Base64;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alralin.nounsdk.api.utils.Reflector;

import sdk.base.common.support.utils.CryptoUtils;
import app.util2.DisplayUtils;
import sdk.base.common.support.utils.Encryptor;

public class DebugUtils {

    public static class DebugFlags {
        /**
         * Falls back to true, unlike the other flags, so encryption stays on when the debug class
         * is absent.
         */
        public static boolean isApiEncrypt() {
            try {
                return ((Boolean) Reflector.on("com.bytedance.sdk.dp.DPDebugTools").field("sApiEncrypt").get()).booleanValue();
            } catch (Throwable e) {
                return true;
            }
        }

        /**
         * Null on failure; ApiUrls then uses its default host.
         */
        public static String getHost() {
            try {
                return (String) Reflector.on("com.bytedance.sdk.dp.DPDebugTools").field("sHost").get();
            } catch (Throwable e) {
                return null;
            }
        }

        public static boolean isDrawDebugInfo() {
            try {
                return ((Boolean) Reflector.on("com.bytedance.sdk.dp.DPDebugTools").field("sDrawDebugInfo").get()).booleanValue();
            } catch (Throwable e) {
                return false;
            }
        }

        public static boolean isApplogPrint() {
            try {
                return ((Boolean) Reflector.on("com.bytedance.sdk.dp.DPDebugTools").field("sApplogPrint").get()).booleanValue();
            } catch (Throwable e) {
                return false;
            }
        }
    }

    public static String encrypt(String text) {
        // The key is sent in front of the Base64-encoded ciphertext.
        String key = CryptoUtils.buildKey(CryptoUtils.randomSeed());
        byte[] encrypted = Encryptor.encrypt(text, key);
        // Flag 0 is Base64.DEFAULT, which wraps lines every 76 characters and ends with a newline.
        return key + Base64.encodeToString(encrypted, 0);
    }

    public static boolean isDebugEnabled(ViewGroup viewGroup) {
        return viewGroup != null && DebugFlags.isDrawDebugInfo();
    }

    /**
     * Returns null when the parent is null or debug drawing is off, so callers must check the
     * result. The view sits centered horizontally, 50 dp below the parent's top, converted to
     * pixels.
     */
    public static TextView createDebugView(ViewGroup viewGroup) {
        if (viewGroup == null || !DebugFlags.isDrawDebugInfo()) {
            return null;
        }
        TextView textView = new TextView(viewGroup.getContext());
        textView.setTextSize(20.0f);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.YELLOW);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        layoutParams.topMargin = DisplayUtils.dpToPx(50.0f);
        viewGroup.addView(textView, layoutParams);
        return textView;
    }
}
