/* Stand-in for the content SDK's load-more indicator (com.bytedance.sdk.dp.core.business.view.refresh.DPDmtLoadView), which can't be had: the refresh spinner with a loading line. */
package com.bytedance.sdk.dp.core.business.view.refresh;

import android.content.Context;
import android.util.AttributeSet;

public class DPDmtLoadView extends DPDmtRefreshView {

    public DPDmtLoadView(Context context) {
        this(context, null);
    }

    public DPDmtLoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        text.setText("正在加载");
    }
}
