/*
 * Builds ComponentContext instances for an Android Context from a context class, a ComponentConfig
 * or defaults, and looks up Observer2 components by type.
 */
package media.plugin;

import android.content.Context;
import android.support.annotation.Nullable;

public interface ComponentFactory {
    <T extends ComponentKinds.Observer2> T getObserver(Class<T> type);

    <T extends ComponentContext> T create(Context context, @Nullable Class<T> cls);

    ComponentContext createWith(Context context, @Nullable ComponentConfig componentConfig);

    ComponentContext getDefault(Context context);
}
