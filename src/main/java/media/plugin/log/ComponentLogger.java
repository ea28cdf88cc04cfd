package media.plugin.log;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import media.plugin.context.PluginContext;

/**
 * Registers a component's hook on its context under a name, at a priority (higher runs first).
 */
public class ComponentLogger {
    public static final int LEVEL_DEFAULT = 0;

    @IntDef({LEVEL_DEFAULT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Level {
    }

    public static void log(PluginContext context, String name, LogPayload hook) {
        logWithLevel(context, name, hook, LEVEL_DEFAULT);
    }

    /**
     * Without a context (the component is not attached yet) there is nowhere to register, and the
     * hook is dropped.
     */
    public static void logWithLevel(PluginContext context, String name, LogPayload hook, @Level int level) {
        if (context == null || name == null || hook == null) {
            return;
        }
        context.addHook(name, hook, level);
    }
}
