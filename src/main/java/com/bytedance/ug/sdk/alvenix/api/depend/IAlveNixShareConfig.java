package com.bytedance.ug.sdk.alvenix.api.depend;

import android.app.Activity;
import com.bytedance.ug.sdk.alvenix.api.model.ShareInfo;

/**
 * The host's share: returns whether it shared.
 */
public interface IAlveNixShareConfig {

    boolean share(Activity activity, ShareInfo shareInfo);
}
