/*
 * Stand-in for the content SDK's channel pager adapter (com.bytedance.sdk.dp.core.business.view.tab),
 * which can't be had: one page per tab, each page the widget the host's callback makes for it.
 */
package com.bytedance.sdk.dp.core.business.view.tab;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.TextUtils;

import com.bytedance.sdk.dp.IDPWidget;

import app.feed.newsitem.TabItem;
import app.mvp.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class NewsTabFragPagerAdapter extends FragmentPagerAdapter {
    /** What the host gives the adapter. */
    public interface a_2 {
        /** A page for a tab that has no widget of its own. */
        Fragment a();

        /** Whether the page at the position is the selected one. */
        boolean a(int position);

        /** The widget shown at the position. */
        IDPWidget b(int position);

        /** Refreshes the current page. */
        void b();

        /** Scrolls the current page to its top. */
        void c();
    }

    private final a_2 callback;
    private final List<NewsPagerSlidingTab.f_2> tabs = new ArrayList<>();
    private final List<TabItem> pages = new ArrayList<>();

    public NewsTabFragPagerAdapter(Context context, FragmentManager fm, a_2 callback) {
        super(fm);
        this.callback = callback;
    }

    /** Pages of a platform fragment host go to the activity's support fragment manager. */
    public NewsTabFragPagerAdapter(Context context, android.app.FragmentManager fm, a_2 callback) {
        this(context, ((FragmentActivity) context).getSupportFragmentManager(), callback);
    }

    /** Replaces the tabs. */
    public void e(List<? extends NewsPagerSlidingTab.TabHolder> list) {
        tabs.clear();
        pages.clear();
        if (list != null) {
            for (NewsPagerSlidingTab.TabHolder holder : list) {
                tabs.add(holder.getTab());
                pages.add(null);
            }
        }
        notifyDataSetChanged();
    }

    /** The number of tabs. */
    public int a() {
        return tabs.size();
    }

    /** The tab at the position, or null. */
    public NewsPagerSlidingTab.f_2 a(int position) {
        return position >= 0 && position < tabs.size() ? tabs.get(position) : null;
    }

    /** The position of the tab of the category, or -1. */
    public int f(String category) {
        for (int i = 0; i < tabs.size(); i++) {
            if (TextUtils.equals(tabs.get(i).d(), category)) {
                return i;
            }
        }
        return -1;
    }

    /** The page made for the position (made now when it has not been yet). */
    public TabItem g(int position) {
        if (position < 0 || position >= pages.size()) {
            return null;
        }
        TabItem page = pages.get(position);
        if (page == null) {
            IDPWidget widget = callback.b(position);
            if (widget instanceof BaseFragment) {
                page = new TabItem((BaseFragment) widget);
            } else {
                page = new TabItem(widget != null ? widget.getFragment() : callback.a());
            }
            pages.set(position, page);
        }
        return page;
    }

    /** The category of the tab at the position, or null. */
    public String j(int position) {
        NewsPagerSlidingTab.f_2 tab = a(position);
        return tab == null ? null : tab.d();
    }

    /** Refreshes the page at the position. */
    public void k(int position) {
        TabItem page = g(position);
        if (page != null && page.getBaseFragment() != null) {
            page.getBaseFragment().refresh();
        } else {
            callback.b();
        }
    }

    /** Scrolls the page at the position to its top. */
    public void l(int position) {
        TabItem page = g(position);
        if (page != null && page.getBaseFragment() != null) {
            page.getBaseFragment().scrollToTop();
        } else {
            callback.c();
        }
    }

    @Override
    public Fragment getItem(int position) {
        TabItem page = g(position);
        return page.isFragment() ? page.getFragment() : page.getBaseFragment().getFragment();
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).b();
    }
}
