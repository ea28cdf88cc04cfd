/* Stand-in for the content SDK's loaded element (com.bytedance.sdk.dp.IDPElement), which can't be had: something with a view to show. */
package com.bytedance.sdk.dp;

import android.view.View;

public interface IDPElement {
    View getView();
}
