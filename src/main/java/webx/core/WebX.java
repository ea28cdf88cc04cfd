/*
 * Process-wide holder for the application context, four collaborators and the logging setup taken
 * from a WebXConfig. getInstance returns the single instance created in the nested Holder class.
 * init fills every field and also configures the static Logger2, so logging follows the config's
 * sink and level from then on.
 */
package webx.core;

import android.content.Context;
import app.nativerender.component.factory.ComponentFactory;
import app.nativerender.component.factory.VideoControllerFactory;
import app.nativerender.component.image.ImageRenderer;

public class WebX {
    /**
     * With this true, checkInitialized and checkNotInitialized never throw: getters return null
     * before init, and a repeated init overwrites every field.
     */
    private static final boolean ASSERTIONS_OFF = true;
    private Context appContext;

    /**
     * Volatile and written last in init, so a thread that reads it as true also sees the fields
     * init assigned.
     */
    private volatile boolean initialized = false;
    private ImageLoader core;
    private ComponentFactory storage;
    private VideoControllerFactory network;
    private ImageRenderer resources;

    private WebX() {

    }

    private void checkNotInitialized() {
        if (!ASSERTIONS_OFF) {
            if (initialized) {
                throw new AssertionError("already call init");
            }
        }
    }

    public static WebX getInstance() {
        return Holder.getInstance();
    }

    public void checkInitialized() {
        if (!ASSERTIONS_OFF) {
            if (!initialized) {
                throw new AssertionError("please call init");
            }
        }
    }

    public Context getContext() {
        checkInitialized();
        return appContext;
    }

    public ImageRenderer getResources() {
        return resources;
    }

    public ImageLoader getCore() {
        checkInitialized();
        return core;
    }

    public ComponentFactory getStorage() {
        checkInitialized();
        return storage;
    }

    public VideoControllerFactory getNetwork() {
        return network;
    }

    public void init(Context context, WebXConfig config) {
        checkNotInitialized();
        // Stores the application context rather than the one passed in, so a short-lived context
        // such as an Activity isn't kept by the singleton.
        appContext = context.getApplicationContext();
        core = config.getCore();
        storage = config.getStorage();
        network = config.getNetwork();
        resources = config.getResources();
        Logger2.LogSink logger = config.getLogger();
        // A missing logger is replaced by a sink whose methods do nothing, so after init Logger2
        // calls reach a sink that discards them.
        Logger2.setLogSink(logger == null ? new Logger2.LogSink() {
            @Override
            public void error(String tag, String msg, Throwable t) {

            }

            @Override
            public void warn(String tag, String msg) {

            }

            @Override
            public void info(String tag, String msg) {

            }

            @Override
            public void debug(String tag, String msg) {

            }

            @Override
            public void verbose(String tag, String msg) {

            }
        } : logger);
        Logger2.setLogLevel(config.getLogLevel());
        initialized = true;
    }

    /**
     * INSTANCE is created when Holder is first loaded, on the first getInstance call, and JVM
     * class initialization runs that creation once.
     */
    private static class Holder {
        private static WebX INSTANCE = new WebX();

        static WebX getInstance() {
            return INSTANCE;
        }
    }
}
