/*
 * Fallback share handler that logs an error and returns false for every request, without using the
 * activity or the share info.
 */
package app.alvenix.config;

import android.app.Activity;

import com.bytedance.ug.sdk.alvenix.api.depend.IAlveNixShareConfig;
import com.bytedance.ug.sdk.alvenix.api.model.ShareInfo;
import com.bytedance.ug.sdk.alvenix.utils.Logger;

/**
 * 默认的分享配置
 */
public class DefaultShareConfig implements IAlveNixShareConfig {

    @Override
    public boolean share(Activity activity, ShareInfo shareInfo) {
        Logger.e("shareConfig", "share default");
        return false;
    }

}
