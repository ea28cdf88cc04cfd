package webx.nativerender;

import java.util.List;

/**
 * 组件列表监听器
 */
public abstract class NativeAdapterListener {
    /**
     * 原生组件被添加到视图树之后调用
     * @param insert
     */
    public abstract void onInsert(List<NativeComponent> insert);

    /**
     * 原生组件被移除视图树之后调用
     * @param remove
     */
    public abstract void onRemove(List<NativeComponent> remove);

    /**
     * 原生组建被销毁之前调用，这个方法中做一些关键资源释放
     */
    public abstract void onDestroy();

    /**
     * 这是数据更新之后调用
     * @param nativeComponents
     */
    public abstract void onUpdate(List<NativeComponent> nativeComponents);
}
