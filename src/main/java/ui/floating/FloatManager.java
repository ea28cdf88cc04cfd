/*
 * Process-wide registry of float views keyed by their class. createView obtains an instance of
 * config.viewClass through ReflectFactory and runs init, setupView and attachView in that order
 * before recording it; destroyView and destroyAll destroy entries and drop them, and getView looks
 * one up. FloatViewProxy holds a view through a weak reference and forwards lifecycle calls only
 * while that view is still reachable.
 */
package ui.floating;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import app.util.reflect.ReflectFactory;

public class FloatManager {

    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static FloatManager instance = new FloatManager();

    public static FloatManager getInstance() {
        return instance;
    }

    /**
     * One entry per class: a second createView with the same class replaces the stored view.
     */
    private Map<Class<? extends BaseFloatView>, BaseFloatView> views = new HashMap<>();


    /**********
     * 创建一个新的浮动View
     **********/
    public <T extends BaseFloatView> T createView(FloatConfig config) {
        BaseFloatView view = (BaseFloatView) ReflectFactory.on(config.viewClass).create().get();
        view.init(config);
        view.setupView();
        // Created views are kept by class, so getView and destroyView find them.
        view.attachView();
        views.put(config.viewClass, view);
        return (T) view;
    }

    /**********
     * 销毁浮动View
     **********/
    public void destroyView(Class<? extends FloatLifecycle> viewClaz) {
        // Classes with no entry are ignored.
        FloatLifecycle view = views.get(viewClaz);
        if (view == null) {
            return;
        }
        view.destroy();
        views.remove(viewClaz);
    }

    public void destroyAll() {
        Iterator<Map.Entry<Class<? extends BaseFloatView>, BaseFloatView>> iterator = new HashMap<>(views).entrySet().iterator();
        while (iterator.hasNext()) {
            // Iterates over a copy, since destroyView removes from the map.
            destroyView(iterator.next().getKey());
        }
        views.clear();
    }

    public FloatLifecycle getView(Class<? extends FloatLifecycle> viewClass) {
        return views.get(viewClass);
    }

    public static class FloatViewProxy implements FloatLifecycle {

        private WeakReference<FloatLifecycle> viewRef;

        public FloatViewProxy(FloatLifecycle view) {
            viewRef = new WeakReference<>(view);
        }

        @Override
        public void destroy() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().destroy();
            }
        }

        @Override
        public void show() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().show();
            }
        }

        /**
         * Reports false once the view has been collected, the same answer as for a live view that
         * is not destroyed.
         */
        @Override
        public boolean isDestroyed() {
            if (viewRef != null && viewRef.get() != null) {
                return viewRef.get().isDestroyed();
            }
            return false;
        }

        /**
         * Returns null once the view has been collected; the cast is unchecked.
         */
        public <T extends FloatLifecycle> T getView() {
            return (T) viewRef.get();
        }

        @Override
        public void hide() {
            if (viewRef != null && viewRef.get() != null) {
                viewRef.get().hide();
            }
        }

    }

}
