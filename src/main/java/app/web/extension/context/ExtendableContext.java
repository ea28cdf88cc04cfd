package app.web.extension.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import media.plugin.BaseComponent;
import media.plugin.context.PluginContext;
import media.plugin.log.LogPayload;

/**
 * The extensions of one host (a WebView client, a container factory): the components added to it
 * and, under each callback name, the hooks they registered, higher priority first and, at equal
 * priority, in the order they came.
 */
public class ExtendableContext implements PluginContext {

    private final Object host;
    private final List<BaseComponent> components = new ArrayList<>();
    private final Map<String, List<Hook>> hooks = new HashMap<>();

    private static final class Hook {
        final LogPayload payload;
        final int priority;

        Hook(LogPayload payload, int priority) {
            this.payload = payload;
            this.priority = priority;
        }
    }

    public ExtendableContext(Object host) {
        this.host = host;
    }

    @Override
    public Object getHost() {
        return host;
    }

    /** Binds the component to this host and lets it register its hooks; a second add is ignored. */
    @Override
    public void addComponent(BaseComponent component) {
        synchronized (this) {
            if (component == null || components.contains(component)) {
                return;
            }
            components.add(component);
        }
        component.setContext(this);
        component.applyDefault();
        component.init(BaseComponent.registrar);
    }

    @Override
    public synchronized void addHook(String name, LogPayload hook, int priority) {
        List<Hook> list = hooks.get(name);
        if (list == null) {
            list = new ArrayList<>();
            hooks.put(name, list);
        }
        int i = 0;
        while (i < list.size() && list.get(i).priority >= priority) {
            i++;
        }
        list.add(i, new Hook(hook, priority));
    }

    /** The hooks under a name, in call order. */
    public synchronized List<LogPayload> getHooks(String name) {
        List<Hook> list = hooks.get(name);
        if (list == null) {
            return Collections.emptyList();
        }
        List<LogPayload> result = new ArrayList<>(list.size());
        for (Hook hook : list) {
            result.add(hook.payload);
        }
        return result;
    }

    public synchronized List<BaseComponent> getComponents() {
        return new ArrayList<>(components);
    }
}
