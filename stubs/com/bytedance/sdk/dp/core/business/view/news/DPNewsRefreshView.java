/* Stand-in for the content SDK's news list refresh indicator (com.bytedance.sdk.dp.core.business.view.news), which can't be had. */
package com.bytedance.sdk.dp.core.business.view.news;

import android.content.Context;

import com.bytedance.sdk.dp.core.business.view.refresh.DPDmtRefreshView;

public class DPNewsRefreshView extends DPDmtRefreshView {
    public DPNewsRefreshView(Context context) {
        super(context);
    }

    /** Background colour, as a colour resource id. */
    public void setBgColor(int colorRes) {
        setBackgroundColor(getResources().getColor(colorRes));
    }
}
