/*
 * Maps the two built-in tags to components: "native-video" to VideoComponent and "native-image" to
 * ImageComponent. Any other tag returns null, so a composite can keep trying other factories.
 */
package app.nativerender.component.factory;

import android.text.TextUtils;

import app.nativerender.component.image.ImageComponent;
import app.nativerender.component.video.VideoComponent;

import webx.core.Logger2;
import webx.nativerender.AbstractNativeComponent;
import webx.nativerender.NativeEnv;

public class DefaultComponentFactory implements ComponentFactory {

    @Override
    public AbstractNativeComponent create(NativeEnv env, int id, String tagName) {
        if (TextUtils.equals(tagName, "native-video")) {
            // VideoComponent's constructor calls create on the resource loader, so without one the
            // video tag is declined with a warning.
            if (env.getResourceLoader() == null) {
                Logger2.warn("DefaultNativeComponentFactory", "no videoControlleFactory is set");
                return null;
            }
            return new VideoComponent(env, id, tagName);
        } else if (TextUtils.equals(tagName, "native-image")) {
            return new ImageComponent(env,id, tagName);
        } else {
            return null;
        }
    }
}
