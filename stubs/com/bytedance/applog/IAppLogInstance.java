/* Stand-in for the analytics SDK's com.bytedance.applog.IAppLogInstance (not to be had): one analytics tracker. */
package com.bytedance.applog;

import android.content.Context;

public interface IAppLogInstance {
    void init(Context context, InitConfig config);

    String getDid();

    String getIid();
}
