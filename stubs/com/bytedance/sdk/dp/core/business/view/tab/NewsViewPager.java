/* Stand-in for the content SDK's channel pager (com.bytedance.sdk.dp.core.business.view.tab.NewsViewPager), which can't be had: a ViewPager. */
package com.bytedance.sdk.dp.core.business.view.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class NewsViewPager extends ViewPager {
    public NewsViewPager(Context context) {
        super(context);
    }

    public NewsViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
