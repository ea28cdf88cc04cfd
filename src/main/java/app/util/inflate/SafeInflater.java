/*
 * Inflates a layout with the caller's inflater; if that throws, it retries once with an inflater
 * built from AppContext's context, logging each failure. Returns null when both attempts fail.
 */
package app.util.inflate;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.util.AppContext;
import app.util.log.Logger2;

public class SafeInflater {
    /**
     * Created on the first fallback and reused for later ones.
     */
    private static LayoutInflater cachedInflater;

    public static View safeInflate(LayoutInflater inflater, int resource, ViewGroup root, boolean attachToRoot) {
        try {
            return inflater.inflate(resource, root, attachToRoot);
        } catch (Throwable t) {
            Logger2.e("SafeInflater", "error 1 \n" + Log.getStackTraceString(t));
            try {
                if (cachedInflater == null) {
                    cachedInflater = LayoutInflater.from(AppContext.getContext());
                }
                return cachedInflater.inflate(resource, root, attachToRoot);
            } catch (Throwable t2) {
                Logger2.e("SafeInflater", "error 2 \n" + Log.getStackTraceString(t2));
            }
        }
        return null;
    }
}
