/*
 * Base class for plugin components bound to a PluginContext, with T being the type of that
 * context's host. A component carries an owner, a context, a tag and active and enabled flags, all
 * set from outside through setters. The shared static Registrar attaches a component to an
 * Extendable by adding it to that object's context. Logging calls forward this component's context
 * to ComponentLogger.
 */
package media.plugin;

import media.plugin.context.ContextOwner;
import media.plugin.context.PluginContext;
import media.plugin.extension.Extendable;
import media.plugin.log.ComponentLogger;
import media.plugin.log.LogPayload;

public abstract class BaseComponent<T> implements ContextOwner {
    public static Registrar registrar = new Registrar();
    public boolean active = true;

    public ComponentManager owner;
    public PluginContext context;
    public boolean defaultEnabled = true;
    /**
     * enabled is false until applyDefault copies defaultEnabled into it, even though
     * defaultEnabled starts as true.
     */
    public boolean enabled;

    /**
     * A null tag means untagged, and hasTag tests exactly that.
     */
    public String tag = null;

    public abstract void init(Registrar registrar);

    public void applyDefault() {
        this.enabled = this.defaultEnabled;
    }

    public void onDestroy() {
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public T getTypedContext() {
        // The cast to T is unchecked, so a host of another type fails with ClassCastException
        // where the caller uses the result. setContext must have run first, or getContext returns
        // null.
        return (T) getContext().getHost();
    }

    public String getTag() {
        return this.tag;
    }

    public void setOwner(ComponentManager owner) {
        this.owner = owner;
    }

    public void setDefaultEnabled(boolean enabled) {
        this.defaultEnabled = enabled;
    }

    public PluginContext getContext() {
        return this.context;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public boolean isDefaultEnabled() {
        return this.defaultEnabled;
    }

    public void setContext(PluginContext context) {
        this.context = context;
    }

    public boolean isActive() {
        return this.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean hasTag() {
        return this.tag != null;
    }

    public void log(String message, LogPayload extra) {
        // Uses the context held at call time, so a message logged before setContext carries a null
        // context.
        ComponentLogger.log(this.context, message, extra);
    }

    public void logWithLevel(String message, LogPayload extra, @ComponentLogger.Level int level) {
        ComponentLogger.logWithLevel(this.context, message, extra, level);
    }

    public static class Registrar {
        public void attach(Extendable extendable, BaseComponent component) {
            // Only adds the component to the extendable's context; owner, context and tag on the
            // component are left unchanged.
            extendable.getExtendableContext().addComponent(component);
        }
    }
}
