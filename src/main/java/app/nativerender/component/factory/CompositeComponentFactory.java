/*
 * Asks each registered factory in insertion order and returns the first non-null component. If
 * none answers, it falls back to an UnsupportedComponent, so create never returns null.
 */
package app.nativerender.component.factory;

import app.nativerender.component.UnsupportedComponent;

import webx.nativerender.NativeComponent;
import webx.nativerender.NativeEnv;

import java.util.ArrayList;
import java.util.List;

public class CompositeComponentFactory implements ComponentFactory {

    /**
     * Adding through addFactory wraps each entry; adding to this list directly skips that
     * wrapping.
     */
    public List<ComponentFactory> factories = new ArrayList<>();


    @Override
    public NativeComponent create(NativeEnv env, int id, String tagName) {
        NativeComponent component = null;
        for (ComponentFactory f : factories) {
            component = f.create(env, id, tagName);
            if (component != null) {
                break;
            }
        }
        if (component == null) {
            return new UnsupportedComponent(env, id, tagName);
        }
        return component;
    }

    public void addFactory(ComponentFactory factory) {
        // Any factory that is not already a SafeComponentFactory gets wrapped, so adding an
        // already wrapped one does not wrap it twice.
        if (!(factory instanceof SafeComponentFactory)) {
            factories.add(new SafeComponentFactory(factory));
        } else {
            factories.add(factory);
        }
    }
}
