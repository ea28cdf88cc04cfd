package ad.context;

import android.app.Application;

import app.util.AppContext;

/**
 * Makes sure the ad layer can reach the application context before it starts: the game SDK's core
 * init normally set it in AppContext already; when it has not (the ad layer started on its own), the
 * running Application is looked up and handed to AppContext.
 */
public class ContextHolder {

    public static void init() {
        if (AppContext.getContext() != null) {
            return;
        }
        Application application = currentApplication();
        if (application != null) {
            AppContext.init(application);
        }
    }

    private static Application currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Throwable t) {
            return null;
        }
    }
}
