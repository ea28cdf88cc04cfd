/*
 * Tracks native components by id for a web view and keeps the web view extension's platform-view
 * registrations and the registered listeners in step with that map. insertComponents adds only ids
 * not yet present, tells listeners, then registers each new id. removeComponents and removeAll
 * drop ids, unregister them, then tell listeners. destroy unregisters every stored id, clears the
 * map and reports onDestroy. Extension calls are made on the main thread and skipped while paused;
 * createComponent builds a component through the environment's factory and binds it before
 * returning it.
 */
package webx.nativerender;

import android.os.Looper;
import android.util.SparseArray;

import com.bytedance.lynx.webview.extension.TTWebViewExtension;

import java.util.ArrayList;
import java.util.List;

import webx.core.Logger2;
import webx.core.NativeRuntime;
import app.webx.nativetag.ComponentData;

/**
 * 该类用于管理 nativeRender 生命周期
 */
public class NativeAdapter {

    public final static String TAG = "NativeAdapter";

    /**
     * Listeners are notified in the order they were added; a listener added twice is called twice.
     */
    public ArrayList<NativeAdapterListener> listeners = new ArrayList<>();
    public NativeEnv env;
    //      用于管理组件存储
    public SparseArray<NativeComponent> components = new SparseArray<>();
    public final TTWebViewExtension extension;
    /**
     * While true, registerView and unregisterView return without calling the extension, but map
     * changes and listener callbacks still happen.
     */
    public boolean paused = false;

    public NativeAdapter(NativeEnv env, TTWebViewExtension extension) {
        this.env = env;
        this.extension = extension;
    }

    private void notifyDestroyed() {
        for (NativeAdapterListener listener : listeners) {
            listener.onDestroy();
        }
    }

    private void registerView(final int id) {
        if (paused) {
            return;
        }
        // Calls the extension directly when already on the main thread; otherwise the call is
        // posted and runs after this method has returned.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger2.debug(TAG, "registerPlatformView id=", id);
            extension.registerPlatformView(null, id);
        } else {
            Logger2.debug(TAG, "dispatch registerPlatformView id=", id);
            NativeRuntime.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Logger2.debug(TAG, "registerPlatformView id=", id);
                    extension.registerPlatformView(null, id);
                }
            });
        }

    }

    private void unregisterView(final int id) {
        if (paused) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Logger2.debug(TAG, "unRegisterPlatformView id=", id);
            extension.unregisterPlatformView(null, id);
        } else {
            Logger2.debug(TAG, "dispatch unRegisterPlatformView id=", id);
            NativeRuntime.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    Logger2.debug(TAG, "unRegisterPlatformView id=", id);
                    extension.unregisterPlatformView(null, id);
                }
            });
        }

    }

    private void notifyInsert(List<NativeComponent> nativeComponents) {
        for (NativeAdapterListener listener : listeners) {
            listener.onInsert(nativeComponents);
        }
    }

    private void notifyRemove(List<NativeComponent> removedComponent) {
        for (NativeAdapterListener listener : listeners) {
            listener.onRemove(removedComponent);
        }
    }

    private void notifyUpdate(List<NativeComponent> updatedComponents) {
        for (NativeAdapterListener listener : listeners) {
            listener.onUpdate(updatedComponents);
        }
    }

    /**
     * 外部调用注册listener，用于渲染层是能够针对原生组件的各节点生命周期做相应调整
     *
     * @param listener
     */
    public void addListener(NativeAdapterListener listener) {
        listeners.add(listener);
    }

    /**
     * 当前渲染层调用添加原生组件，如果id相同，不重复添加。如果添加成功，触发onInsert回调
     *
     * @param newComponentsToInsert 将要添加的组件
     */
    public void insertComponents(List<NativeComponent> newComponentsToInsert) {
        if (newComponentsToInsert == null) return;
        // Collects only components whose id was absent. A list holding the same id twice inserts
        // the first one and logs the second.
        ArrayList<NativeComponent> inserted = new ArrayList<>(newComponentsToInsert.size());
        for (NativeComponent component : newComponentsToInsert) {
            int id = component.getId();
            int index = components.indexOfKey(id);
            if (index < 0) {
                inserted.add(component);
                components.put(component.getId(), component);
            } else {
                Logger2.info(TAG, "already added id=", id, "do not add again");
            }
        }
        // Listeners hear about the batch before the views are registered. An all-duplicate batch
        // still calls onInsert, with an empty list.
        notifyInsert(inserted);
        for (NativeComponent component : inserted) {
            registerView(component.getId());
        }
    }

    /**
     * 当前渲染层调用删除原生组件。如果删除成功，触发onRemove回调
     */
    public void removeComponents(int[] ids) {
        List<NativeComponent> removedComponent = new ArrayList<>();
        for (int id : ids) {
            // Unknown ids are logged and skipped, so listeners receive only components that were
            // found. For ids {3, 9} with only 3 stored, onRemove gets one component.
            if (components.get(id) != null) {
                removedComponent.add(components.get(id));
                components.remove(id);
                unregisterView(id);
            } else {
                Logger2.warn(TAG, "remove occur error, not found native tag for ", id);
            }
        }

        notifyRemove(removedComponent);
    }

    /**
     * 判断是否拥有某组件
     *
     * @param id
     * @return
     */
    public boolean hasComponent(int id) {
        return components.indexOfKey(id) >= 0;
    }

    public NativeComponent getComponent(int id) {
        return components.get(id);
    }

    public List<NativeComponent> getComponents() {
        int size = components.size();
        // Capacity falls back to 4 when the map is empty. The list follows the sparse array's
        // ascending key order.
        List<NativeComponent> list = new ArrayList<>(size > 0 ? size : 4);
        for (int i = 0; i < size; i++) {
            int key = components.keyAt(i);
            NativeComponent component = components.get(key);
            list.add(component);
        }
        return list;
    }

    public void removeListener(NativeAdapterListener listener) {
        this.listeners.remove(listener);
    }

    /**
     * Unlike removeComponents, there is no presence check. Each given component is removed by id
     * and unregistered, and listeners receive the caller's list unchanged.
     */
    public void removeAll(List<NativeComponent> components) {
        for (NativeComponent component : components) {
            int id = component.getId();
            this.components.remove(id);
            this.unregisterView(id);
        }
        notifyRemove(components);
    }

    public void updateComponents(List<NativeComponent> updated) {
        notifyUpdate(updated);
    }

    public NativeComponent createComponent(ComponentData componentData) {
        // The factory creates the component from its id and type; bind then parses the data before
        // the component is returned.
        NativeComponent component = env.getViewFactory().create(env, componentData.id, componentData.type);
        component.bind(componentData);
        return component;
    }

    public void destroy() {
        // Keys are read before clearing so each stored id is unregistered; listeners get onDestroy
        // only after the map is empty.
        int size = components.size();
        for (int i = 0; i < size; i++) {
            int key = components.keyAt(i);
            this.unregisterView(key);
        }
        this.components.clear();
        notifyDestroyed();
    }

    /**
     * Affects only later register and unregister calls; ids skipped while paused are not replayed
     * when pausing ends.
     */
    public void setPaused(boolean paused) {
        this.paused = paused;
    }
}
