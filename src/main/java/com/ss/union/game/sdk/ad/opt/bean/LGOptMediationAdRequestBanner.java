/*
 * Banner request that adds a parent view, a custom x/y position and a location code to the
 * Activity and rit id held by the base class.
 */
package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;
import android.view.ViewGroup;

/**
 * Banner 广告请求参数
 *
 */
public class LGOptMediationAdRequestBanner extends LGOptMediationAdRequestBase {
    public ViewGroup mBannerParent;
    public int x, y; //自定义广告展示位置

    /**
     * Expected to hold BANNER_LOCATION_TOP (1) or BANNER_LOCATION_BOTTOM (2).
     */
    public int location;
    public static final int BANNER_LOCATION_TOP = 1;
    public static final int BANNER_LOCATION_BOTTOM = 2;

    public LGOptMediationAdRequestBanner(Activity activity, String ritId) {
        super(activity, ritId);
    }
}
