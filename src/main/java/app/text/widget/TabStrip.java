package app.text.widget;

import com.bytedance.sdk.dp.core.business.view.tab.NewsPagerSlidingTab;

/**
 * The news channel strip's tab list entries.
 */
public final class TabStrip {
    private TabStrip() {
    }

    /** A channel tab of the news pages. */
    public static class Tab implements NewsPagerSlidingTab.TabHolder {
        private final NewsPagerSlidingTab.f_2 tab;

        public Tab(NewsPagerSlidingTab.f_2 tab) {
            this.tab = tab;
        }

        @Override
        public NewsPagerSlidingTab.f_2 getTab() {
            return tab;
        }
    }
}
