/*
 * Stand-in for the content SDK's banner view (com.bytedance.sdk.dp.core.business.view.DPBanner),
 * which can't be had: a ViewPager over a list of items whose pages the host's factory makes.
 */
package com.bytedance.sdk.dp.core.business.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class DPBanner extends ViewPager {
    /** One page of the banner: the content it shows. */
    public interface Item<T> {
        T getFeedItem();
    }

    /** Makes the view of one page. */
    public interface ItemFactory {
        View createView(ViewGroup parent, int position, Item item);
    }

    private final List<Item> items = new ArrayList<>();
    private ItemFactory factory;

    public DPBanner(Context context) {
        this(context, null);
    }

    public DPBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View view = factory == null ? new View(container.getContext())
                        : factory.createView(container, position, items.get(position));
                container.addView(view);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
    }

    public void setItemFactory(ItemFactory factory) {
        this.factory = factory;
    }

    /** Shows these items, one page each. */
    public void setDataList(List<? extends Item> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        getAdapter().notifyDataSetChanged();
    }

    /** The number of items (pages) the banner holds. */
    public int getRealCount() {
        return items.size();
    }
}
