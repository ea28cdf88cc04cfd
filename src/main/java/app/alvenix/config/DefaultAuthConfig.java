/*
 * Placeholder authorization handler: WeChat authorization only logs an error and Alipay
 * authorization does nothing, and neither invokes the callback it receives.
 */
package app.alvenix.config;

import com.bytedance.ug.sdk.alvenix.api.callback.IAuthCallback;
import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixAuthConfig;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

/**
 * 默认授权配置
 */
public class DefaultAuthConfig implements IAlveNixAuthConfig {

    @Override
    public void authWechat(IAuthCallback callback) {
        Logger.e("IAlveNix", "authWechat() null");
    }

    @Override
    public void authAlipay(String url, IAuthCallback callback) {

    }

}
