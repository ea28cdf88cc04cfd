/*
 * Reports webview settings to the SDK: enableTTwebview asks TTWebviewHelper on each call, while
 * the pre-create answer is the flag fixed at construction.
 */
package app.alvenix.config;

import com.bytedance.pangrowth.reward.helper.TTWebviewHelper;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixWebviewConfig;

/**
 * 对接LuckyCat的Webview配置
 */
public class WebviewConfig implements IAlveNixWebviewConfig {

    // 是否预创建
    private boolean precreate;

    public WebviewConfig(boolean precreate) {
        this.precreate = precreate;
    }

    @Override
    public boolean enableTTwebview() {
        return TTWebviewHelper.INSTANCE.isTTWebview();
    }

    @Override
    public boolean isNeedPrecreate() {
        return precreate;
    }

}
