/* Stand-in for the content SDK's text-chain widget parameters (com.bytedance.sdk.dp.DPWidgetTextChainParams), which can't be had. */
package com.bytedance.sdk.dp;

public class DPWidgetTextChainParams extends DPWidgetParam {
    public String mScene = "";
    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;
    public int mComponentPosition;
    public DPArticleLevel mArticleLevel = DPArticleLevel.LEVEL_1;
}
