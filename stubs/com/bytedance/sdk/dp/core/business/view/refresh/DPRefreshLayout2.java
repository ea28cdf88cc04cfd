/* Stand-in for the content SDK's second pull-to-refresh layout (com.bytedance.sdk.dp.core.business.view.refresh), which can't be had: the same layout as DPRefreshLayout. */
package com.bytedance.sdk.dp.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

public class DPRefreshLayout2 extends DPRefreshLayout {
    public DPRefreshLayout2(Context context) {
        super(context);
    }

    public DPRefreshLayout2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
