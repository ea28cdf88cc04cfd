/* Stand-in for the content SDK's native video parameters (com.bytedance.sdk.dp.DPWidgetVideoParams), which can't be had. */
package com.bytedance.sdk.dp;

public class DPWidgetVideoParams extends DPWidgetParam {
    public String mScene = "";
    public String mChannel;
    public String mChannelCategory;
    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;
    public int mComponentPosition;
    public float mReportTopPadding = 64;
    public boolean mIsOutside;
    public boolean mDisableLuckView;
    public DPArticleLevel mArticleLevel = DPArticleLevel.LEVEL_1;
    public String mNewsDrawAdCodeId;
    public String mNewsDrawNativeAdCodeId;

    private DPWidgetVideoParams() {
    }

    public static DPWidgetVideoParams obtain() {
        return new DPWidgetVideoParams();
    }
}
