/* Stand-in for the content SDK's universal widget parameters (com.bytedance.sdk.dp.DPWidgetUniversalParams), which can't be had. */
package com.bytedance.sdk.dp;

public class DPWidgetUniversalParams extends DPWidgetParam {
    public String mScene = "";
    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;
    public int mComponentPosition;
    public boolean mDisableLuckView;
    public DPArticleLevel mArticleLevel = DPArticleLevel.LEVEL_1;
}
