/*
 * Builds a native component for a tag; callers treat null as not handled.
 */
package app.nativerender.component.factory;

import webx.nativerender.NativeComponent;
import webx.nativerender.NativeEnv;

public interface ComponentFactory {

    NativeComponent create(NativeEnv env, int id, String tag);
}
