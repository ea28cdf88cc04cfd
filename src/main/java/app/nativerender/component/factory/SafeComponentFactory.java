/*
 * Delegates creation to an inner factory and, on API 21 and above, wraps any non-null result in a
 * NativeComponentWrap. Null passes through untouched, so a composite keeps searching.
 */
package app.nativerender.component.factory;

import android.os.Build;

import webx.nativerender.NativeComponent;
import webx.nativerender.NativeComponentWrap;
import webx.nativerender.NativeEnv;

public class SafeComponentFactory implements ComponentFactory {

    public ComponentFactory factory;

    public SafeComponentFactory(ComponentFactory factory) {
        this.factory = factory;
    }

    @Override
    public NativeComponent create(NativeEnv env, int id, String tagName) {
        NativeComponent component = factory.create(env, id, tagName);
        // Returning null as is, rather than wrapping it, keeps the not-handled signal intact for
        // the caller.
        if (component == null) {
            return null;
        }
        // components are only wrapped on Lollipop and above
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return component;
        } else {
            return new NativeComponentWrap(component);
        }
    }

}
