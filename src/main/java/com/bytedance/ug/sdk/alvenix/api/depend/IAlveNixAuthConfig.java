package com.bytedance.ug.sdk.alvenix.api.depend;

import com.bytedance.ug.sdk.alvenix.api.callback.IAuthCallback;

/**
 * The host's third-party authorisation (WeChat, Alipay) for withdrawals.
 */
public interface IAlveNixAuthConfig {

    void authWechat(IAuthCallback callback);

    void authAlipay(String url, IAuthCallback callback);
}
