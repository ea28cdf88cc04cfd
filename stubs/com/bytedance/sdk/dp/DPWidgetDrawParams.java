/* Stand-in for the content SDK's draw (vertical video) widget parameters (com.bytedance.sdk.dp.DPWidgetDrawParams), which can't be had. */
package com.bytedance.sdk.dp;

import android.view.View;

public class DPWidgetDrawParams extends DPWidgetParam {
    public static final int DRAW_CONTENT_TYPE_ONLY_VIDEO = 1;
    public static final int DRAW_CONTENT_TYPE_ONLY_DRAMA = 4;
    public static final int DRAW_CHANNEL_TYPE_RECOMMEND = 1;
    public static final int DRAW_CHANNEL_TYPE_RECOMMEND_FOLLOW = 2;

    public String mScene = "";
    public IDPDrawListener mListener;
    public IDPAdListener mAdListener;
    public DPRole mRole = DPRole.NONE;
    public int mDrawContentType = DRAW_CONTENT_TYPE_ONLY_VIDEO;
    public int mDrawChannelType = DRAW_CHANNEL_TYPE_RECOMMEND;
    public int mQuizMode;
    public int mBottomOffset;
    public int mAdOffset;
    public int mProgressBarStyle;
    public int mDramaFree = -1;
    public long mTopDramaId = -1;
    public boolean mDisableLuckView;
    public boolean mIsHideFollow;
    public boolean mHideChannelName;
    public boolean mHideDramaInfo;
    public boolean mHideDramaEnter;
    public boolean mHideClose;
    public View.OnClickListener mCloseListener;
    public String mAdCodeId;
    public String mNativeAdCodeId;
    public DPDramaDetailConfig mDramaDetailConfig;

    private DPWidgetDrawParams() {
    }

    public static DPWidgetDrawParams obtain() {
        return new DPWidgetDrawParams();
    }

    public DPWidgetDrawParams adOffset(int offset) {
        mAdOffset = offset;
        return this;
    }

    public DPWidgetDrawParams drawContentType(int type) {
        mDrawContentType = type;
        return this;
    }

    public DPWidgetDrawParams drawChannelType(int type) {
        mDrawChannelType = type;
        return this;
    }

    public DPWidgetDrawParams hideChannelName(boolean hide) {
        mHideChannelName = hide;
        return this;
    }

    public DPWidgetDrawParams hideDramaInfo(boolean hide) {
        mHideDramaInfo = hide;
        return this;
    }

    public DPWidgetDrawParams hideDramaEnter(boolean hide) {
        mHideDramaEnter = hide;
        return this;
    }

    public DPWidgetDrawParams dramaFree(int free) {
        mDramaFree = free;
        return this;
    }

    public DPWidgetDrawParams topDramaId(long id) {
        mTopDramaId = id;
        return this;
    }

    public DPWidgetDrawParams dramaDetailConfig(DPDramaDetailConfig config) {
        mDramaDetailConfig = config;
        return this;
    }

    public DPWidgetDrawParams hideClose(boolean hide, View.OnClickListener listener) {
        mHideClose = hide;
        mCloseListener = listener;
        return this;
    }

    public DPWidgetDrawParams listener(IDPDrawListener listener) {
        mListener = listener;
        return this;
    }
}
