package app.text.widget.tab;

import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab;

/**
 * One tab of a tab strip: it carries the tab's name and title.
 */
public class TabItem implements NewsPagerSlidingTab.TabHolder {
    private final NewsPagerSlidingTab.f_2 tab;

    public TabItem(NewsPagerSlidingTab.f_2 tab) {
        this.tab = tab;
    }

    @Override
    public NewsPagerSlidingTab.f_2 getTab() {
        return tab;
    }
}
