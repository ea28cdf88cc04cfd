package lib.content.core.common.ui.page.tab.model;

import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab;

/**
 * A category tab of the drama centre's pager.
 */
public class PageTab implements NewsPagerSlidingTab.TabHolder {
    private final NewsPagerSlidingTab.f_2 tab;

    public PageTab(NewsPagerSlidingTab.f_2 tab) {
        this.tab = tab;
    }

    @Override
    public NewsPagerSlidingTab.f_2 getTab() {
        return tab;
    }
}
