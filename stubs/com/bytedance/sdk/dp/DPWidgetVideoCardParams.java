/* Stand-in for the content SDK's video card parameters (com.bytedance.sdk.dp.DPWidgetVideoCardParams), which can't be had. */
package com.bytedance.sdk.dp;

import android.app.Activity;

public class DPWidgetVideoCardParams extends DPWidgetParam {
    /** Hears which dislike reason the user picked on a card. */
    public interface IDislikeListener {
        void onSelected(String reason);
    }

    public String mScene = "";
    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;
    public IDislikeListener mDislikeListener;
    public Activity mActivity;
    public int mComponentPosition;
    public int mCardHeight;
    public float mReportTopPadding = 64;
    public boolean mIsHideTitle;
    public boolean mDisableLuckView;
    public String mVideoCardAdCodeId;
    public String mVideoCardInnerAdCodeId;
    public String mVideoCardInnerNativeAdCodeId;

    private DPWidgetVideoCardParams() {
    }

    public static DPWidgetVideoCardParams obtain() {
        return new DPWidgetVideoCardParams();
    }

    public DPWidgetVideoCardParams hideTitle(boolean hide) {
        mIsHideTitle = hide;
        return this;
    }

    public DPWidgetVideoCardParams dislikeListener(Activity activity, IDislikeListener listener) {
        mActivity = activity;
        mDislikeListener = listener;
        return this;
    }
}
