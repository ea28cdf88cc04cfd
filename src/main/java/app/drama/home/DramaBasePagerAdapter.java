/*
 * Base for drama ViewPager item holders, where the selection, pause, destroy and refresh callbacks
 * do nothing and getCurrentItem returns null unless a subclass overrides them.
 */
package app.drama.home;

import com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter;

/**
 * 剧集ViewPager中item的基类,各回调默认不做处理
 */
public abstract class DramaBasePagerAdapter<DT> extends RecyclePagerAdapter.ViewHolder<DT> {
    public void onSelectionChanged(boolean visible) {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    @SuppressWarnings("WeakerAccess")
    public void onRefresh() {
    }

    public DT getCurrentItem() {
        return null;
    }
}
