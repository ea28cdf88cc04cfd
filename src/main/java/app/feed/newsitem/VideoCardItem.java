/*
 * Shows an embedded video card in a feed row and keeps it tied to the right row across recycling.
 * bindItem clears the container and hides the title, then either starts an asynchronous load or
 * reattaches an element loaded earlier; attachVideo performs the insertion on both paths. The
 * container tag and the detached flag stop a late load from landing in a reused or recycled row,
 * and pause and resume forward to the loaded element.
 */
package app.feed.newsitem;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPWidgetFactory;
import com.alralin.nounsdk.noun_lite.R;

import app.util2.Logger2;
import app.pay.util.DisplayUtils;
import app.feed.holder.ItemViewHolder;
import app.exposure.ExposureHelper;
import app.entity.FavoriteItem;
import app.sdk.content.feed.params.WidgetParamsHelper;
import app.sdk.content.feed.videocard.VideoCardElement;
import app.sdk.content.feed.videocard.VideoCardLoader;

public class VideoCardItem extends NewsItemPresenter<FavoriteItem> {
    private VideoCardElement videoElement;
    private FrameLayout container;
    private VideoCardLoader cardLoader;
    private View titleLayout;
    /**
     * Set on recycle and cleared on each bind; while it is true, attachVideo does nothing.
     */
    private boolean detached = false;

    public VideoCardItem(FavoriteItem item) {
        super(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_news_item_video_card;
    }

    @Override
    public void bindItem(ItemViewHolder viewHolder) {
        Logger2.debug("NewsVideoCardView", "load video card start");
        detached = false;
        container = (FrameLayout) viewHolder.findView(R.id.ttdp_container);
        titleLayout = viewHolder.findView(R.id.ttdp_title_layout);
        //此处用于解决快滑复用的问题
        container.setTag(item);
        container.removeAllViews();
        // The title becomes visible only in attachVideo, so it never shows over an empty
        // container.
        titleLayout.setVisibility(View.GONE);
        // The element is cached on this presenter, so a bind after a successful load skips the
        // loader.
        if (videoElement == null) {
            DPWidgetVideoCardParams cardParams = DPWidgetVideoCardParams.obtain().hideTitle(true);
            NewsFeedAdapter.FeedHost listener = this.callback;
            if (listener != null) {
                cardParams.dislikeListener(listener.getActivity(), new DPWidgetVideoCardParams.IDislikeListener() {
                    @Override
                    public void onSelected(String s) {

                    }
                });
            }
            WidgetParamsHelper.applyDefaults(cardParams);
            cardLoader = VideoCardLoader.create();
            // The result arrives later through onSuccess, possibly after the row was rebound or
            // recycled; exposure progress is passed on to the host through the callback.
            cardLoader.load(channel, cardParams, new IDPWidgetFactory.Callback() {
                @Override
                public void onError(int i, String s) {
                    Logger2.debug("NewsVideoCardView", "load video card error");
                }

                @Override
                public void onSuccess(IDPElement dpElement) {
                    Logger2.debug("NewsVideoCardView", "load video card success");
                    // Only a VideoCardElement is kept; any other element leaves the row empty with
                    // its title hidden.
                    if (dpElement instanceof VideoCardElement) {
                        videoElement = (VideoCardElement) dpElement;
                        attachVideo();
                    }
                }
            }, item.getGroupId(), 4, new ExposureHelper.Listener() {
                @Override
                public void onFeedShown(@Nullable FavoriteItem news, long position, long percent) {
                    // Exposure events are forwarded through callback, with the same null check
                    // used for the dislike listener.
                    NewsFeedAdapter.FeedHost host = callback;
                    if (host != null) {
                        host.onProgress(news, position, percent);
                    }
                }

                @Override
                public void onItemAttached(@Nullable Object o, int index) {

                }

                @Override
                public void onItemDetached(@Nullable Object o, int state) {
                }
            });
        } else {
            attachVideo();
        }
    }

    private void attachVideo() {
        if (detached) {
            return;
        }
        // Compares the item with the tag set in bindItem: if the container now belongs to another
        // item, this card is not added.
        if (container.getTag() != item) {
            return;
        }
        if (videoElement == null) {
            return;
        }
        View cardView = videoElement.getView();
        // The element's view may still sit in an earlier row's container, so it is detached before
        // being added here.
        DisplayUtils.removeFromParent(cardView);
        container.addView(cardView);
        titleLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onRecycle(ItemViewHolder viewHolder) {
        super.onRecycle(viewHolder);
        // A load finishing after recycling then finds this flag and skips attaching.
        detached = true;
    }

    public void pause() {
        if (videoElement != null) {
            videoElement.pause();
        }
    }

    public void resume() {
        if (videoElement != null) {
            videoElement.resume();
        }
    }
}
