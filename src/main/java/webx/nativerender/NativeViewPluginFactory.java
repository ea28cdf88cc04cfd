/*
 * Supplies the web view with plugins under the name "mixrender". Each create call builds a new
 * NativePlugin from the given argument and hands it the layout given to this factory.
 */
package webx.nativerender;

import android.support.annotation.NonNull;

import com.bytedance.bytewebview.nativerender.core.view.NativeViewLayout;
import com.bytedance.lynx.webview.glue.TTWebViewPlugin;
import com.bytedance.lynx.webview.glue.TTWebViewPluginFactory;

import webx.nativerender.plugin.NativePlugin;

public class NativeViewPluginFactory implements TTWebViewPluginFactory {
    /**
     * Every plugin this factory creates shares this one layout.
     */
    public NativeViewLayout layout;

    public NativeViewPluginFactory(@NonNull NativeViewLayout layout) {
        this.layout = layout;

    }

    public String name() {
        return "mixrender";
    }

    public TTWebViewPlugin create(Object o) {
        // 实现自定义 plugin

        NativePlugin nativePlugin = new NativePlugin(o);
        nativePlugin.setLayout(layout);
        return nativePlugin;
    }
}
