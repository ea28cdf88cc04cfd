/*
 * Empty generic base for pager adapters that adds no members to PagerAdapter.
 */
package com.bytedance.sdk.dp.core.business.view;

import android.support.v4.view.PagerAdapter;

public abstract class MultiTypePagerAdapter<VH> extends PagerAdapter {


}
