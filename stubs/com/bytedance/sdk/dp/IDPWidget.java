/* Stand-in for the content SDK's widget handle (com.bytedance.sdk.dp.IDPWidget), which can't be had: a widget is shown through its fragment. */
package com.bytedance.sdk.dp;

import android.support.v4.app.Fragment;

public interface IDPWidget {
    Fragment getFragment();
}
