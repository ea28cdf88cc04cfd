package app.util;

import android.app.Application;
import android.content.Context;

/**
 * The game SDK's application context, set once by GameSdkCoreInit (or a page that finds it unset).
 */
public class AppContext {

    private static Context context;

    /** Keeps the application context of the given one; a null argument keeps the previous value. */
    public static void init(Context ctx) {
        if (ctx != null) {
            Context app = ctx.getApplicationContext();
            context = app != null ? app : ctx;
        }
    }

    public static Context getContext() {
        return context;
    }

    public static Context get() {
        return context;
    }

    public static Application getApplication() {
        return context instanceof Application ? (Application) context : null;
    }
}
