/*
 * Pager adapter for a vertical feed that picks a holder class per item, filters items by author,
 * and tracks which holder is the selected page. Every way of adding items passes through
 * filterBlockedItems, which drops FavoriteItem entries whose author id equals userId.
 * getItemViewType maps each model to a numeric type, and createHolder2 maps that type to a holder,
 * handing it the slot objects, params and callback. Those values are read only when a holder is
 * created, so the setters must run first. onPageSelected and replaceData hand the selection from
 * one holder to the next. removeItem records removed ad, live or tracked items so getTotalCount
 * still counts them.
 */
package com.bytedance.sdk.dp.core.business.budraw;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.dp.DPWidgetDrawParams;
import com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter;

import app.drama.detail.report.BaseDrawHolder;
import app.drama.detail.report.DrawAdHolderBase;
import app.drama.detail.report.DrawAdItem;
import app.drama.detail.report.DrawAdNativeHolder;
import app.drama.detail.report.DrawImageHolder;
import app.drama.detail.report.DrawItemKind;
import app.drama.detail.report.DrawItemModel;
import app.drama.detail.report.DrawLiveHolder;
import app.drama.detail.report.DrawNativeAdHolder;
import app.drama.detail.report.DrawVideoAdHolder;
import app.drama.detail.report.DrawVideoHolder;
import app.sdk.core.impl.business.draw.holder.UserScene;
import app.util2.Logger2;
import app.lib.base.core.slot.AdSlotInfo;
import app.lib.base.core.helper.ItemHelper;
import app.lib.base.core.model.AuthorInfo;
import app.lib.base.core.model.DramaEpisode;
import app.lib.base.core.model.FavoriteItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DrawAdapter2 extends RecyclePagerAdapter {
    /**
     * Opaque slot objects passed to holders. setDataSourceFactories takes them in the order data
     * source, cache, renderers, load control, which differs from the field order here.
     */
    private AdSlotInfo dataSourceFactory;
    private AdSlotInfo cacheSourceFactory;
    private AdSlotInfo loadControl;
    private AdSlotInfo renderersFactory;
    private DrawCallback callback;
    /**
     * Holder of the selected page; it receives pause and resume, and is unselected when the
     * selection moves or the data is replaced.
     */
    private BaseDrawHolder currentHolder;
    private DPWidgetDrawParams drawParams;
    /**
     * Kinds and positions of removed special items. Entries are added here and never removed, so
     * getTotalCount keeps counting them.
     */
    private List<DrawItemKind> extraItems;
    private String extraTag;
    private Map<String, Object> extras;
    /**
     * -1 means nothing is selected, so the next onPageSelected takes effect for any position.
     */
    private int selectedPosition;
    private String sourceId;
    private int sourceType;
    private String sourceName;
    private int tabPosition;
    /**
     * Author id whose FavoriteItem entries are filtered out; when empty, no filtering happens.
     */
    private String userId;
    private int viewMode;

    public interface DrawCallback {
        Context getContext();
        int getCurrentPosition();
        int getPageType();
        UserScene getDrawScene();
        long getPlayPosition();
        String getUserId();
        String getVideoTitle(FavoriteItem item);
        void onDramaSelected(DramaEpisode episode);
        void onItemClick(Object item);
        void onItemDoubleTap(View view, FavoriteItem item);
        void onItemLongPress(View view, FavoriteItem item);
        void onItemSingleTap(View view, FavoriteItem item);
        void onPageUpdate();
        void onRefreshStateChanged(boolean startRefresh);
        void onRetry();
        void setLoading(boolean isLoading);
    }

    /**
     * The extras map is kept by reference and handed to every live, image and video holder.
     */
    public DrawAdapter2(Context context, Map<String, Object> extras) {
        super(context);
        this.extraItems = new ArrayList();
        this.tabPosition = 0;
        this.viewMode = 0;
        this.selectedPosition = -1;
        this.extraTag = "";
        this.extras = extras;
    }

    /**
     * Holders copy these references when they are built, so calling this afterwards does not
     * affect holders that already exist.
     */
    public void setDataSourceFactories(AdSlotInfo dataSourceFactory, AdSlotInfo cacheDataSourceFactory, AdSlotInfo renderersFactory, AdSlotInfo loadControl) {
        this.dataSourceFactory = dataSourceFactory;
        this.cacheSourceFactory = cacheDataSourceFactory;
        this.loadControl = loadControl;
        this.renderersFactory = renderersFactory;
    }

    public void setSourceName(String sourceName) {
        this.sourceName = sourceName;
    }

    /**
     * The current holder is flagged as reset before the callback and the new items run. Afterwards
     * it is unselected and the selection cleared, so the next onPageSelected re-selects even the
     * same position.
     */
    public void replaceData(List<Object> items, Runnable callback) {
        if (this.currentHolder != null) {
            this.currentHolder.markDataReset(true);
        }
        if (callback != null) {
            callback.run();
        }
        setItems(items);
        this.selectedPosition = -1;
        if (this.currentHolder != null) {
            this.currentHolder.onPageUnselected();
            this.currentHolder = null;
        }
    }

    /**
     * Re-submits the current items through setItems, so they are filtered again against the
     * present userId and the selection is reset.
     */
    public void refresh() {
        replaceData(getItems(), null);
    }

    public void setViewMode(int viewMode) {
        this.viewMode = viewMode;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void resumeHolder() {
        if (this.currentHolder != null) {
            this.currentHolder.resume();
        }
    }

    public void setSourceType(int sourcesType) {
        this.sourceType = sourcesType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Pauses only the selected holder; resumeHolder is the counterpart.
     */
    public void onUserInvisible() {
        if (this.currentHolder != null) {
            this.currentHolder.pause();
            Logger2.info("DrawAdapter2", "onUserInvisible holder pause");
        }
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    /**
     * Keeps the non-null items before position and drops the rest; it does nothing when the list
     * is empty or position is the last index or beyond. Example: with size 10 and position 4,
     * items 0 to 3 stay and the method returns 6.
     */
    public int trimPagesFrom(int position) {
        int removeCount;
        int size = getCount();
        if (size > 0 && position < size - 1) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < size && i < position; i++) {
                Object model = getItem(i);
                if (model != null) {
                    list.add(model);
                }
            }
            // The base list is rewritten in place; null items before position are dropped too but
            // are not included in the returned count.
            this.items.clear();
            this.items.addAll(list);
            removeCount = size - position;
            shiftPositionsOnRemove(position, removeCount);
        } else {
            removeCount = 0;
        }
        return Math.max(removeCount, 0);
    }

    /**
     * Returns the input list itself, even null, when userId is empty. Otherwise it returns a new
     * list, which is empty for null or empty input.
     */
    private List<Object> filterBlockedItems(List<Object> items) {
        if (TextUtils.isEmpty(this.userId)) {
            return items;
        }
        List<Object> filteredItems = new ArrayList<>();
        if (items != null && !items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                Object model = items.get(i);
                if (filterBlockedItem(model) != null) {
                    filteredItems.add(model);
                }
            }
        }
        return filteredItems;
    }

    /**
     * Returns null only for a FavoriteItem whose author id equals userId. The logged isBlocked
     * flag plays no part in the decision.
     */
    private Object filterBlockedItem(Object model) {
        if (!TextUtils.isEmpty(this.userId) && (model instanceof FavoriteItem)) {
            FavoriteItem videoItem = (FavoriteItem) model;
            AuthorInfo user = videoItem.getAuthor();
            if (user != null && TextUtils.equals(user.getUserId(), this.userId)) {
                Logger2.debug("DrawAdapter2", "userId = " + user.getUserId() + " isBlocked = " + user.isBlocked());
                return null;
            }
            return model;
        }
        return model;
    }

    /**
     * Each insertion override filters first, so items by the excluded author never reach the base
     * list.
     */
    @Override // com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter
    public void addItemsAt(int position, List<Object> data) {
        super.addItemsAt(position, filterBlockedItems(data));
    }

    @Override // com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter
    public void setItems(List<Object> data) {
        super.setItems(filterBlockedItems(data));
    }

    @Override // com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter
    public void addItems(List<Object> data) {
        super.addItems(filterBlockedItems(data));
    }

    /**
     * Records the removed position with its kind. DrawItemModel and DrawAdHolderBase count as ads,
     * and a FavoriteItem that is not an ad, live or tracked is not recorded.
     */
    @Override // com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter
    public Object removeItem(int position) {
        Object item = super.removeItem(position);
        if (item instanceof FavoriteItem) {
            FavoriteItem feedItem = (FavoriteItem) item;
            if (feedItem.isAd()) {
                this.extraItems.add(DrawItemKind.ad(position));
            } else if (feedItem.isLive()) {
                this.extraItems.add(DrawItemKind.live(position));
            } else if (feedItem.isTracked()) {
                this.extraItems.add(DrawItemKind.tracked(position));
            }
        } else if ((item instanceof DrawItemModel) || (item instanceof DrawAdHolderBase)) {
            this.extraItems.add(DrawItemKind.ad(position));
        }
        return item;
    }

    /**
     * Types: 2000 and 2001 for the two ad model classes, 2002 or 2003 for feed ads, 1001 for live,
     * 1002 for image. Plain video, any other object and null all get 1000.
     */
    @Override // com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter
    public int getItemViewType(int position) {
        int type;
        Object model = getItem(position);
        if (model instanceof DrawAdHolderBase) {
            return 2000;
        }
        if (model instanceof DrawItemModel) {
            return 2001;
        }
        if (model instanceof FavoriteItem) {
            FavoriteItem videoItem = (FavoriteItem) model;
            if (videoItem.isAd()) {
                String adCodeId = this.drawParams == null ? null : this.drawParams.mAdCodeId;
                String nativeAdCodeId = this.drawParams == null ? null : this.drawParams.mNativeAdCodeId;
                boolean isVideoAd = this.drawParams != null && this.drawParams.mDrawContentType == 4;
                // A feed ad gets the video ad type 2003 when the content type is 4 or
                // ItemHelper.isSameAd accepts the two code ids. Null params give null ids and
                // never count as content type 4.
                if (isVideoAd || ItemHelper.isSameAd(adCodeId, nativeAdCodeId)) {
                    type = 2003;
                } else {
                    type = 2002;
                }
                return type;
            } else if (videoItem.isLive()) {
                return 1001;
            } else {
                return videoItem.isImage() ? 1002 : 1000;
            }
        }
        return 1000;
    }

    /**
     * Example: 8 current items after 2 recorded removals gives 10.
     */
    public int getTotalCount() {
        return getCount() + this.extraItems.size();
    }

    @Override // com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter
    public RecyclePagerAdapter.Holder createHolder(ViewGroup parent, int viewType, int position) {
        return createHolder2(parent, viewType, position);
    }

    /**
     * Each type maps to a single holder class. Any unknown type falls through to DrawVideoHolder,
     * the only holder that receives viewMode, the cache, the renderers and the load control.
     */
    public BaseDrawHolder createHolder2(ViewGroup parent, int viewType, int position) {
        if (viewType == 2000) {
            return new DrawAdItem(this.tabPosition, this.dataSourceFactory, this.callback, this.drawParams);
        }
        if (viewType == 2001) {
            return new DrawAdNativeHolder(this.tabPosition, this.dataSourceFactory, this.callback, this.drawParams);
        }
        if (viewType == 2002) {
            return new DrawNativeAdHolder(this.tabPosition, this.dataSourceFactory, this.callback, this.drawParams);
        }
        if (viewType == 2003) {
            return new DrawVideoAdHolder(this.tabPosition, this.dataSourceFactory, this.callback, this.drawParams);
        }
        if (viewType == 1001) {
            return new DrawLiveHolder(this.tabPosition, this.callback, this.drawParams, this.sourceType, this.sourceId, this.sourceName, this.extras);
        }
        if (viewType == 1002) {
            return new DrawImageHolder(this.tabPosition, this.callback, this.drawParams, this.sourceType, this.sourceId, this.sourceName, this.extras, this.extraTag);
        }
        return new DrawVideoHolder(this.tabPosition, this.viewMode, this.callback, this.drawParams, this.sourceType, this.sourceId, this.sourceName, this.dataSourceFactory, this.cacheSourceFactory, this.extras, this.renderersFactory, this.loadControl, this.extraTag);
    }

    @Override // com.bytedance.sdk.dp.core.business.view.RecyclePagerAdapter
    public void bindHolder(RecyclePagerAdapter.Holder holder, Object model, int position, boolean isFirst) {
        // The cast assumes every holder was produced by createHolder2.
        bindDrawHolder((BaseDrawHolder) holder, model, position, isFirst);
    }

    public void bindDrawHolder(BaseDrawHolder holder, Object model, int position, boolean isFirst) {
    }

    public void setTabPosition(int tabPosition) {
        this.tabPosition = tabPosition;
    }

    /**
     * A repeated position is ignored, and a new position with the same holder only updates
     * selectedPosition. When the holder changes, the old one is unselected with the reset flag
     * cleared before the new one is selected. The new holder is paused at once if isNeedPause is
     * set.
     */
    public void onPageSelected(int position, BaseDrawHolder holder, boolean isNeedPause) {
        if (position != this.selectedPosition) {
            this.selectedPosition = position;
            if (this.currentHolder != holder) {
                if (this.currentHolder != null) {
                    this.currentHolder.markDataReset(false);
                    this.currentHolder.onPageUnselected();
                    this.currentHolder = null;
                }
                this.currentHolder = holder;
                if (this.currentHolder != null) {
                    this.currentHolder.onPageSelected();
                    if (isNeedPause) {
                        this.currentHolder.pause();
                        Logger2.info("DrawAdapter2", "DrawAdapter2 onPageSelected holder pause, pos = " + position + " , holder = " + holder + " ,isNeedPause = " + isNeedPause);
                    }
                }
            }
        }
    }

    public void setDrawParams(DPWidgetDrawParams params) {
        this.drawParams = params;
    }

    public void setCallback(DrawCallback callback) {
        this.callback = callback;
    }
}
