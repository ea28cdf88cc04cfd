/*
 * Builds a dependency-injection container from component declarations and creates each component's
 * implementation once everything it requires is available. The constructor gathers the components.
 * initialize() indexes their provided interfaces, records which components wait on which
 * interface, rejects duplicates, missing required dependencies and cycles, and then tries every
 * component. A component whose required dependencies are not ready is skipped and is retried from
 * set() when one of them gets registered, so creation follows dependencies rather than list order.
 * Listeners registered for an interface fire once, inside set(), when that interface first gets an
 * implementation.
 */
package app.container;

import sdk.common.component.core.Component;
import sdk.common.component.core.ComponentRegistrar;
import sdk.common.component.core.Dependency;
import sdk.common.component.core.InitListener;
import sdk.base.service.registry.ServiceFactory;
import sdk.base.service.registry.ServiceRegistry;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ComponentContainer implements ServiceRegistry {
    /**
     * Maps each provided interface to the position of its component in components; initialize()
     * fills it.
     */
    public Map<Class<?>, Integer> componentIndexes = new HashMap<>();
    /**
     * Maps an interface to its registered implementation; the first implementation set for an
     * interface is the one kept.
     */
    public Map<Class<?>, Object> instances = new ConcurrentHashMap<>();
    public List<Component> components = new ArrayList<>();
    public ListenerRegistry listenerRegistry = new ListenerRegistry();

    /**
     * Maps an interface to the indexes of components that declare a dependency on it, including
     * optional dependencies with no provider; set() walks this list to retry waiting components.
     */
    public Map<Class<?>, List<Integer>> dependencies = new HashMap<>();

    /**
     * When true, initComponent skips components marked lazy.
     */
    public boolean lazyEnabled = true;

    /**
     * This order fixes the indexes: extra components come first, then each module's components in
     * order, then defaults for interfaces that no one else provides.
     */
    public ComponentContainer(List<ComponentRegistrar> modules, Component... extra) {
        components.addAll(Arrays.asList(extra));
        for (ComponentRegistrar m : modules) {
            components.addAll(m.getComponents());
        }
        // add Default Components
        DefaultComponents.addDefaultComponents(components);
    }


    @Override
    public <T> T get(Class<T> itf) {
        // Returns null until an implementation for itf has been set.
        return (T) instances.get(itf);
    }

    public void setLazyEnabled(boolean lazyEnabled) {
        this.lazyEnabled = lazyEnabled;
    }

    @Override
    public <T> void registerListener(Class<T> itf, InitListener<T> initListener) {
        synchronized (listenerRegistry) {
            List<InitListener> listeners = listenerRegistry.listeners.get(itf);
            if (listeners == null) {
                listeners = new ArrayList<>();
                listenerRegistry.listeners.put(itf, listeners);
            }
            listeners.add(initListener);
        }
    }

    @Override
    public synchronized void set(Object impl, Class... itfs) {
        for (Class itf : itfs) {
            // A second implementation for an interface is not stored; the earlier one stays.
            if (instances.containsKey(itf)) {
                String msg = "Repeated Interface Implementation, " + "current impl:" + instances.get(itf).getClass().getName() + ",new impl:" + impl.getClass().getName();
            } else {
                instances.put(itf, impl);
                ListenerRegistry listenerRegistry = this.listenerRegistry;
                synchronized (listenerRegistry) {
                    if (listenerRegistry.listeners.containsKey(itf)) {
                        List<InitListener> listeners = listenerRegistry.listeners.get(itf);
                        for (InitListener l : listeners) {
                            l.onInit(impl);
                        }
                        // Removing the list after notifying makes each listener fire at most once.
                        listenerRegistry.listeners.remove(itf);
                    }
                }
                String msg = "init success " + itf.toString();
                // Example: component 0 requires B and component 1 provides B. initialize() first
                // finds 0 not ready. Creating 1 reaches this point with waitList [0], which then
                // creates component 0.
                List<Integer> waitList = dependencies.get(itf);
                if (waitList != null && !waitList.isEmpty()) {
                    for (Integer ins : waitList) {
                        initComponent(ins);
                    }
                }
            }
        }
    }

    @Override
    public <T> void unregisterListener(Class<T> itf, InitListener<T> initListener) {
        ListenerRegistry listenerRegistry = this.listenerRegistry;
        synchronized (listenerRegistry) {
            List<InitListener> listeners = listenerRegistry.listeners.get(itf);
            if (listeners != null) {
                listeners.remove(initListener);
            }
        }
    }

    /**
     * Initialize all components
     */
    public void initialize() {
        // Cache the index of each component, and check whether there are duplicate components
        for (int i = 0; i < components.size(); i++) {
            for (Class<?> itf : components.get(i).getProvidedInterfaces()) {
                // Throws when a second component claims an interface that is already indexed, so
                // each interface has exactly one provider.
                if (componentIndexes.containsKey(itf)) {
                    throw new RuntimeException("Failed to initialize component, interface" + itf.getName() + "implemented by multiple components");
                }
                componentIndexes.put(itf, i);
            }
        }

        // Check whether there is a dependency component missing
        for (int i = 0; i < components.size(); i++) {
            for (Dependency<?> dependency : components.get(i).getDependencies()) {
                Class<?> itf = dependency.getInterface();
                // Only required dependencies must have a provider; an optional dependency with no
                // provider is still recorded in dependencies.
                if (!componentIndexes.containsKey(itf) && dependency.getType() == Dependency.Type.REQUIRED) {
                    throw new RuntimeException(components.get(i).toString() + " depends on " + itf.getName() + ", but " + itf.getName() + " does not exist, please add related component dependencies");
                } else {
                    List<Integer> dep;
                    if (dependencies.containsKey(itf)) {
                        dep = dependencies.get(itf);
                    } else {
                        dep = new ArrayList<>();
                        dependencies.put(itf, dep);
                    }
                    dep.add(i);
                }
            }
        }

        // Determine whether there is a circular dependency
        boolean passed = true;
        // Holds the visit state of each component for hasCircularDependency. It is shared across
        // all starting points, so components already reached are not used as new starts.
        int[] checkCache = new int[components.size()];
        for (int i = 0; i < components.size(); i++) {
            if (checkCache[i] != 0) {
                continue;
            }
            if (hasCircularDependency(i, checkCache)) {
                passed = false;
                break;
            }
        }

        if (!passed) {
            throw new RuntimeException("Failed to initialize component, exists circular dependency");
        }

        // Components whose required dependencies do not exist yet return early here and are
        // created later from set().
        for (int i = 0; i < components.size(); i++) {
            initComponent(i);
        }
    }

    /**
     * initialize one component
     *
     * @param index the index for the component to be initialized
     */
    public final void initComponent(int index) {
        Component component = components.get(index);
        if (lazyEnabled && component.isLazy()) {
            return;
        }
        //Determine whether all interfaces are available
        boolean canInitialize = component.getProvidedInterfaces().stream().allMatch(instances::containsKey);

        if (canInitialize) {
            return;
        }

        canInitialize = true;
        //Determine whether all dependent implementations are available
        for (Dependency<?> dependency : component.getDependencies()) {
            Class<?> itf = dependency.getInterface();
            // Optional dependencies do not block creation; the factory may find them absent.
            if (!instances.containsKey(itf) && dependency.getType() == Dependency.Type.REQUIRED) {
                canInitialize = false;
                break;
            }
        }
        if (!canInitialize) {
            return;
        }
        Object impl = null;
        try {
            ServiceFactory creator = component.getFactory();
            // The factory receives this container and gets its dependencies through get().
            impl = creator.create(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A factory that throws or returns null leaves the component uncreated; it is tried again
        // only if initComponent reaches it later.
        if (impl == null) {
            return;
        }
        set(impl, component.getProvidedInterfaces().toArray(new Class[0]));
    }

    /**
     * Check if there are circular dependencies for a particular component, where state 0: unvisited, 1: currently visiting, 2: visited
     *
     * @param cur        current component index
     * @param checkCache state cache
     */
    public final boolean hasCircularDependency(int cur, int[] checkCache) {
        Component component = components.get(cur);
        // Depth-first walk: state 1 marks the components on the current path, and reaching one of
        // them again means a cycle. Example: A (0) needs B (1) and B needs A. From 0, B is marked
        // 1 and visited; its dependency marks A as 1 and visits it; A's dependency then finds B at
        // state 1 and returns true.
        for (Dependency<?> dependency : component.getDependencies()) {
            Class<?> itf = dependency.getInterface();
            // A dependency with no provider cannot form a cycle, so it is skipped.
            if (!componentIndexes.containsKey(itf)) {
                continue;
            }
            int index = componentIndexes.get(itf);
            if (checkCache[index] == 1) {
                return true;
            }
            checkCache[index] = 1;
            if (hasCircularDependency(index, checkCache)) {
                checkCache[index] = 2;
                return true;
            }
            checkCache[index] = 2;
        }
        return false;
    }
}
