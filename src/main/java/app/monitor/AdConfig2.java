package app.monitor;

import android.content.Context;

import java.util.Map;

/**
 * The cashier's host settings, process-wide: the application context, and the animation resources the
 * host puts in place of the cashier's own (keyed by the cashier's animation keys).
 */
public class AdConfig2 {
    public static Context appContext;
    public static Map<String, Integer> animationResources;
}
