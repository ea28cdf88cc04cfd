/*
 * Holds the application context in a public static field. setContext stores the given context's
 * application context and ignores null, which keeps any earlier value.
 */
package video.util;

import android.content.Context;

public class AppContext {

    public static Context context;

    public static void setContext(final Context context) {

        if (context != null) {
            AppContext.context = context.getApplicationContext();
        }
    }

    public static Context getContext() {
        return context;
    }

}
