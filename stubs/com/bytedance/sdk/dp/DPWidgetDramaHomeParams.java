/* Stand-in for the content SDK's drama home parameters (com.bytedance.sdk.dp.DPWidgetDramaHomeParams), which can't be had. */
package com.bytedance.sdk.dp;

import java.util.List;

public class DPWidgetDramaHomeParams extends DPWidgetParam {
    public IDPDramaHomeListener mListener;
    public DPDramaDetailConfig mDetailConfig = DPDramaDetailConfig.obtain(DPDramaDetailConfig.COMMON_DETAIL);
    public long mTopDramaId = -1;
    public List<String> mTopDramaIds;
    public int mTopOffset = -1;
    public boolean mShowPageTitle = true;
    public boolean mShowBackBtn = true;
    public boolean mShowChangeBtn = true;
}
