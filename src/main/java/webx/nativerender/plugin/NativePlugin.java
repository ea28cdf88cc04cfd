package webx.nativerender.plugin;

import com.bytedance.bytewebview.nativerender.core.view.NativeViewLayout;
import com.bytedance.lynx.webview.glue.TTWebViewPlugin;

/**
 * The kernel plugin made for one page object; the native views it stands for live in the shared
 * layout it is given.
 */
public class NativePlugin extends TTWebViewPlugin {
    public NativeViewLayout layout;

    public NativePlugin(Object o) {
        super(o);
    }

    public void setLayout(NativeViewLayout layout) {
        this.layout = layout;
    }

    public NativeViewLayout getLayout() {
        return layout;
    }
}
