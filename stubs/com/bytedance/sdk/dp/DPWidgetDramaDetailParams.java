/* Stand-in for the content SDK's drama detail parameters (com.bytedance.sdk.dp.DPWidgetDramaDetailParams), which can't be had. */
package com.bytedance.sdk.dp;

public class DPWidgetDramaDetailParams extends DPWidgetParam {
    /** Where a detail page was opened from. */
    public enum a_2 {
        DRAMA_HOME_RECENTLY_WATCHED, DRAMA_HOME_HOT, DRAMA_HOME_FEED
    }

    public DPDramaDetailConfig mDetailConfig = DPDramaDetailConfig.obtain(DPDramaDetailConfig.COMMON_DETAIL);
}
