package app.web.extension.context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.web.extension.ExtensionManager;
import media.plugin.BaseComponent;
import media.plugin.ComponentManager;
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

    private ExtensionManager manager;
    private boolean enabled;
    /** Plugin classes waiting for the context to be enabled, in the order they were given. */
    private final Set<Class<? extends BaseComponent>> pending = new LinkedHashSet<>();
    private Set<ComponentManager.Provider> interceptors;
    private Map<Class<? extends BaseComponent>, ComponentManager.Provider> providers;

    public ExtendableContext(Object host) {
        this.host = host;
    }

    /** A context whose host is extended on behalf of an extension manager. */
    public ExtendableContext(ExtensionManager manager, Object host) {
        this.host = host;
        this.manager = manager;
    }

    public ExtensionManager getManager() {
        return manager;
    }

    /** The plugin classes are made and added once the context is enabled. */
    public void setPlugins(Set<Class<? extends BaseComponent>> plugins) {
        if (plugins != null) {
            synchronized (this) {
                pending.addAll(plugins);
            }
        }
        if (enabled) {
            attachPending();
        }
    }

    /** Enabling adds every plugin given so far; later ones are added as they come. */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        if (enabled) {
            attachPending();
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** A config's own modules, added like the host's plugins. */
    public void setModules(Set<Class<? extends BaseComponent>> modules) {
        setPlugins(modules);
    }

    public void setInterceptorsAndProviders(Set<ComponentManager.Provider> interceptors,
                                            Map<Class<? extends BaseComponent>, ComponentManager.Provider> providers) {
        this.interceptors = interceptors;
        this.providers = providers;
    }

    /** The provider a config gave for a component class, or null. */
    public synchronized ComponentManager.Provider getProvider(Class<? extends BaseComponent> type) {
        return providers == null ? null : providers.get(type);
    }

    /** Adds an already made extension to the host. */
    public void addExtension(BaseComponent extension) {
        addComponent(extension);
    }

    /** The first added component of the given type, or null. */
    public synchronized <T> T findComponent(Class<T> type) {
        for (BaseComponent component : components) {
            if (type.isInstance(component)) {
                return type.cast(component);
            }
        }
        return null;
    }

    private void attachPending() {
        List<Class<? extends BaseComponent>> classes;
        synchronized (this) {
            classes = new ArrayList<>(pending);
            pending.clear();
        }
        for (Class<? extends BaseComponent> type : classes) {
            if (findComponent(type) != null) {
                continue;
            }
            // A provider that is itself a component of the class stands in for a new instance.
            ComponentManager.Provider provider = getProvider(type);
            if (type.isInstance(provider)) {
                addComponent((BaseComponent) provider);
                continue;
            }
            try {
                addComponent(type.getConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make plugin " + type.getName(), e);
            }
        }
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
