package app.util2;

import android.content.Context;

import app.common.AppContext;

/**
 * The application context for code that has no context at hand (see app.common.AppContext, set at
 * program start).
 */
public class AppContextHolder {
    private AppContextHolder() {
    }

    public static Context getContext() {
        return AppContext.INSTANCE.getContext();
    }
}
