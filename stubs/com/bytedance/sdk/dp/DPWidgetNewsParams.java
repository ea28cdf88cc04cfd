/* Stand-in for the content SDK's news widget parameters (com.bytedance.sdk.dp.DPWidgetNewsParams), which can't be had. */
package com.bytedance.sdk.dp;

import java.util.List;

public class DPWidgetNewsParams extends DPWidgetParam {
    public String mScene = "";
    public String mChannel;
    public String mChannelCategory = "__all__";
    public IDPNewsListener mListener;
    public IDPAdListener mAdListener;
    public List<IDPNativeData> mBannerDatas;
    public long mBannerFromGroupId;
    public int mComponentPosition;
    public int mPadding;
    public int mOffscreenPageLimit;
    public float mReportTopPadding = 64;
    public boolean mIsOutside;
    public boolean mRoundCornerStyle;
    public boolean mDisableLuckView;
    public boolean mShowRefreshAnim = true;
    public boolean mVideoJumpDraw;
    public boolean mFromShare;
    public boolean mInterceptEvent;
    public DPArticleLevel mArticleLevel = DPArticleLevel.LEVEL_1;
    public String mNewsListAdCodeId;
    public String mNewsFirstAdCodeId;
    public String mNewsSecondAdCodeId;
    public String mNewsInterstitialAdCodeId;
    public String mNewsDrawAdCodeId;
    public String mNewsDrawNativeAdCodeId;
    public String mRelatedAdCodeId;
    public String mVideoFirstAdCodeId;
    public String mVideoSecondAdCodeId;

    private DPWidgetNewsParams() {
    }

    public static DPWidgetNewsParams obtain() {
        return new DPWidgetNewsParams();
    }

    public DPWidgetNewsParams scene(String scene) {
        mScene = scene;
        return this;
    }

    public DPWidgetNewsParams listener(IDPNewsListener listener) {
        mListener = listener;
        return this;
    }

    public DPWidgetNewsParams channelCategory(String category) {
        mChannelCategory = category;
        return this;
    }
}
