package app.web.extension.container;

import java.util.ArrayList;
import java.util.List;

import app.web.extension.context.ExtendableContext;

/**
 * The extendable contexts registered by a factory; the latest one is its context, and a lookup by
 * type searches them all, the latest first.
 */
public class PluginRegistry {

    private final List<ExtendableContext> contexts = new ArrayList<>();

    public synchronized void register(ExtendableContext context) {
        if (context != null) {
            contexts.add(context);
        }
    }

    public synchronized ExtendableContext getContext() {
        return contexts.isEmpty() ? null : contexts.get(contexts.size() - 1);
    }

    public synchronized Object get(Class<?> type) {
        for (int i = contexts.size() - 1; i >= 0; i--) {
            Object found = contexts.get(i).findComponent(type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
