/*
 * Base class for native components. The constructor keeps the environment, id and type, and takes
 * its context from the environment's activity. bind() stores the incoming component record,
 * converts its JSON payload through the subclass's parse(), notifies the registered data-set
 * observers and then calls the onDataBound() hook. The style getters (radius, border width,
 * background color) read from the stored record and return zero values until a bind has succeeded.
 */
package webx.nativerender;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;

import java.util.ArrayList;

import org.json.JSONObject;

import webx.core.Logger2;
import app.webx.nativetag.ComponentData;

/**
 * 抽象组件类
 */
public abstract class AbstractNativeComponent<T> implements NativeComponent<T> {
    public static final String TAG = "WebX_AbstractNativeComponent";
    public int id;
    public final String type;
    public NativeEnv env;
    public Context context;
    public T data;
    public String tagName;
    public ComponentData componentInfo;
    /**
     * Each observer's onChanged runs on every successful bind. The list starts empty and is
     * public, so callers add to it directly.
     */
    public ArrayList<DataSetObserver> observers = new ArrayList<>();

    public AbstractNativeComponent(NativeEnv env, int id, String type) {
        this.id = id;
        this.type = type;
        this.env = env;
        this.context = env.getActivity();
    }

    /**
     * Called only from bind, after data has been replaced, so observers that call getData see the
     * newly parsed value.
     */
    private void notifyObservers() {
        for (DataSetObserver dataSetObserver : observers) {
            dataSetObserver.onChanged();
        }
    }

    /**
     * The base implementation only logs the requested bounds; subclasses do the actual
     * positioning.
     */
    @Override
    public void layoutView(View view, int left, int top, int width, int height) {
        Logger2.verbose(TAG, "id:", getId(), " left:", left,
                " top:", top, " width:", width, " height:", height);
    }

    public void bind(ComponentData componentInfo) {
        // A null record or a null payload leaves componentInfo, tagName and data as they were and
        // fires no callbacks.
        if (componentInfo == null || componentInfo.data == null) {
            Logger2.warn(TAG, "should not reach here ,tag:" + componentInfo);
            return;
        }
        this.componentInfo = componentInfo;
        this.tagName = componentInfo.getType();
        // The payload is parsed before observers and onDataBound run, so both read the fresh value
        // rather than the previous one.
        data = parse(componentInfo.data);
        notifyObservers();
        onDataBound();
    }

    /**
     * Empty hook for subclasses; it runs last in bind, after observers have been notified.
     */
    public void onDataBound() {

    }

    public Context getContext() {
        return context;
    }


    @Override
    public T getData() {
        return data;
    }

    public int getId() {
        return id;
    }

    @Override
    public float[] getRadius() {
        // Before a successful bind there is no record, so four zero corner radii are returned.
        if (componentInfo == null) {
            return new float[]{0, 0, 0, 0};
        }

        return componentInfo.getBorderRadius();
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public int getBorderWidth() {
        if (componentInfo == null) {
            return 0;
        }
        return componentInfo.getBorderWidth();
    }

    @Override
    public int getBackgroundColor() {
        if (componentInfo == null) {
            return 0;
        }

        return componentInfo.getBackgroundColor();
    }

    public String getTagName() {
        return tagName;
    }

    public NativeEnv getEnv() {
        return env;
    }

    @Override
    public void dispatchEvent(String name, JSONObject data) {
    }

    @Override
    public boolean isReusable() {
        return true;
    }

    /**
     * 子类复写这个方法，做一些属性初始化
     *
     * @param audio json 数据
     * @return 转换后的数据类型
     */
    public abstract T parse(JSONObject audio);

}
