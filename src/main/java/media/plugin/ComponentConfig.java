/*
 * Describes how to assemble a component environment. The description holds either a ready
 * environment or an environment class, a set of component classes, optional per-class providers, a
 * set of interceptors and module classes. ConfigBuilder writes every value into one
 * ComponentConfig instance and build returns that same instance. Adding a provider also adds its
 * class to the component set.
 */
package media.plugin;

import android.support.annotation.Nullable;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Set;

public class ComponentConfig {
    public ComponentContext environment;
    /**
     * Starts as an empty LinkedHashSet, so classes keep insertion order and a class added twice is
     * stored once.
     */
    @Nullable
    public Set<Class<? extends BaseComponent>> components;

    /**
     * providers, interceptors and modules stay null until a builder call creates them, so readers
     * must null-check.
     */
    @Nullable
    public HashMap<Class<? extends BaseComponent>, ComponentManager.Provider> providers;
    @Nullable
    public Set<ComponentManager.Provider> interceptors;
    public Class<? extends ComponentContext> environmentClass;
    @Nullable
    public Class<? extends PluginModule>[] modules;

    public ComponentConfig() {
        this.components = new LinkedHashSet();
    }

    public ComponentContext getEnvironment() {
        return this.environment;
    }

    @Nullable
    public HashMap<Class<? extends BaseComponent>, ComponentManager.Provider> getProviders() {
        return this.providers;
    }

    @Nullable
    public Set<ComponentManager.Provider> getInterceptors() {
        return this.interceptors;
    }

    @Nullable
    public Set<Class<? extends BaseComponent>> getComponents() {
        return this.components;
    }

    public Class<? extends ComponentContext> getEnvironmentClass() {
        return this.environmentClass;
    }

    public static class ConfigBuilder {
        /**
         * build returns this instance without copying, so builder calls made after build still
         * change the returned config.
         */
        public ComponentConfig config = new ComponentConfig();

        public ConfigBuilder setEnvironment(ComponentContext context) {
            this.config.environment = context;
            return this;
        }

        public ConfigBuilder addInterceptor(ComponentManager.Provider interceptor) {
            // The interceptor set is created lazily on first add; a LinkedHashSet keeps insertion
            // order and stores an equal interceptor only once.
            if (this.config.interceptors == null) {
                this.config.interceptors = new LinkedHashSet();
            }
            this.config.interceptors.add(interceptor);
            return this;
        }

        public ConfigBuilder addComponent(@Nullable Class<? extends BaseComponent> baseComponent) {
            // A null class is ignored and the builder is returned unchanged.
            if (baseComponent == null) {
                return this;
            }
            this.config.components.add(baseComponent);
            return this;
        }

        public ConfigBuilder addProvider(@Nullable Class<? extends BaseComponent> baseComponent, ComponentManager.Provider provider) {
            // The provider's class also joins the component set, so getComponents includes
            // provided classes. A second provider for the same class replaces the first in the
            // map, and a null class discards the provider.
            if (baseComponent != null) {
                this.config.components.add(baseComponent);
                if (this.config.providers == null) {
                    this.config.providers = new HashMap();
                }
                this.config.providers.put(baseComponent, provider);
            }
            return this;
        }

        @SafeVarargs
        public final ConfigBuilder addComponents(Class<? extends BaseComponent>... classes) {
            // A null array and null elements are skipped, e.g. addComponents(A.class, null,
            // A.class) leaves just A in the set.
            if (classes != null) {
                int length = classes.length;

                for (int index = 0; index < length; ++index) {
                    Class<? extends BaseComponent> componentClass = classes[index];
                    if (componentClass != null) {
                        this.config.components.add(componentClass);
                    }
                }
            }

            return this;
        }

        @SafeVarargs
        public final ConfigBuilder setModules(Class<? extends PluginModule>... modules) {
            // Stores the varargs array itself and replaces any earlier modules rather than
            // appending.
            this.config.modules = modules;
            return this;
        }

        public ConfigBuilder setEnvironmentClass(Class<? extends ComponentContext> container) {
            this.config.environmentClass = container;
            return this;
        }

        public ComponentConfig build() {
            return this.config;
        }
    }
}
