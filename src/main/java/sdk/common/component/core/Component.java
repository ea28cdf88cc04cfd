package sdk.common.component.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import sdk.base.service.registry.ServiceFactory;

/**
 * Declares one service: the interfaces it provides, the ones it needs, and the factory that makes
 * it.
 */
public class Component {
    private final Set<Class<?>> providedInterfaces;
    private final List<Dependency<?>> dependencies;
    private final ServiceFactory factory;

    private Component(Set<Class<?>> providedInterfaces, List<Dependency<?>> dependencies, ServiceFactory factory) {
        this.providedInterfaces = Collections.unmodifiableSet(providedInterfaces);
        this.dependencies = Collections.unmodifiableList(dependencies);
        this.factory = factory;
    }

    public static Builder builder(Class<?>... provided) {
        return new Builder(provided);
    }

    /** A component for an instance made already. */
    public static Component of(final Object instance, Class<?>... provided) {
        return builder(provided).factory(registry -> instance).build();
    }

    public Set<Class<?>> getProvidedInterfaces() {
        return providedInterfaces;
    }

    public List<Dependency<?>> getDependencies() {
        return dependencies;
    }

    public ServiceFactory getFactory() {
        return factory;
    }

    /** No builder here declares a lazy component; each is made as soon as its needs are met. */
    public boolean isLazy() {
        return false;
    }

    @Override
    public String toString() {
        return "Component" + providedInterfaces;
    }

    public static class Builder {
        private final Set<Class<?>> provided = new LinkedHashSet<>();
        private final List<Dependency<?>> dependencies = new ArrayList<>();
        private ServiceFactory factory;

        Builder(Class<?>... provided) {
            this.provided.addAll(Arrays.asList(provided));
        }

        public Builder add(Dependency<?> dependency) {
            dependencies.add(dependency);
            return this;
        }

        public Builder factory(ServiceFactory factory) {
            this.factory = factory;
            return this;
        }

        public Component build() {
            if (factory == null) {
                throw new IllegalStateException("Component " + provided + " has no factory");
            }
            return new Component(provided, dependencies, factory);
        }
    }
}
