/*
 * Fallback native component for tags that no factory recognises. It creates a plain TextView and
 * parses no data. At bind time it writes a fixed message followed by getType() into that view.
 */
package app.nativerender.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.json.JSONObject;

import webx.nativerender.AbstractNativeComponent;
import webx.nativerender.NativeEnv;

public class UnsupportedComponent extends AbstractNativeComponent<Object> {

    public UnsupportedComponent(NativeEnv host, int id, String tagName) {
        super(host, id, tagName);
    }

    @Override
    public void recycle() {
    }

    @Override
    public View createView(Context context, ViewGroup container) {
        return new TextView(context);
    }

    @Override
    public void updateView(View view) {

    }

    @Override
    public Object parse(JSONObject jsonObject) {
        return null;
    }

    @Override
    public boolean bindView(View view, Object data) {
        if (view instanceof TextView) {
            ((TextView) view).setText("不支持当前标签:" + getType());
        }
        // Reports false even after setting the text, unlike the image and video components, which
        // return true.
        return false;
    }
}
