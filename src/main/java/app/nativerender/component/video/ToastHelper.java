/*
 * Shows a Toast with the given text and duration through one shared instance, held in a static
 * field of the nested Holder class.
 */
package app.nativerender.component.video;

import android.content.Context;
import android.widget.Toast;

public class ToastHelper {

    public ToastHelper() {
    }

    public static ToastHelper getInstance() {
        return Holder.getInstance();
    }

    public void show(Context context, String text, int time) {
        Toast.makeText(context, text, time).show();
    }

    public static class Holder {
        public static ToastHelper INSTANCE = new ToastHelper();

        public static ToastHelper getInstance() {
            return INSTANCE;
        }
    }
}
