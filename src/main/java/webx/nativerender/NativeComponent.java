package webx.nativerender;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONObject;

import app.webx.nativetag.ComponentData;

public interface NativeComponent<T> {

    /**
     * 在这个方法中更新 view 的左边和宽高
     *
     * @param left
     * @param top
     * @param width
     * @param height
     */
    void layoutView(View view, int left, int top, int width, int height);

    /**
     * 在这个方法中绑定属性（增量更新），适应可以复用的组件
     *
     * @param view
     * @param data
     * @return
     */
    boolean bindView(View view, T data);

    /**
     * 在这个方法中，将前端传过来的数据转换为自定义的数据结构
     *
     * @param audio json 数据
     * @return
     */
    T parse(JSONObject audio);

    /**
     * Returns the last parsed data, or null before any bind.
     */
    T getData();

    /**
     * 创建 Android 原生view,不适合复用的组件或者比较复杂的组件应该在这个方法中处理属性的初始化
     *
     * @param context context
     * @param parent  parent
     * @return 创建的view，被 NativeView 尺寸系统所管理
     */
    View createView(Context context, ViewGroup parent);

    /**
     * 在这个回调中绑定组件数据。完成属性绑定
     *
     * @param view
     */
    void updateView(View view);

    /**
     * 获得组件的id
     *
     * @return 组件对应节点id
     */
    int getId();

    /**
     * Four corner radii; zeros when no style data is known.
     */
    float[] getRadius();

    String getType();

    int getBorderWidth();

    /**
     * 0 is treated as unset by the card wrapper.
     */
    int getBackgroundColor();

    /**
     * 回收资源
     */
    void recycle();

    /**
     * 组件是否可复用
     *
     * @return
     */
    boolean isReusable();

    /**
     * The default implementation ignores events.
     */
    void dispatchEvent(String name,JSONObject data);

    void bind(ComponentData componentInfo);
}
