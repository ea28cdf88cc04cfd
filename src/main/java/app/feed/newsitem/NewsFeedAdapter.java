/*
 * List adapter for a news feed whose item factory maps each data object to a presenter by its type
 * and display flags. Every presenter built for feed, ad or banner data receives the channel,
 * widget params, host callback and ad slot; sticky headers are returned without them. The checked
 * and selected setters find a FavoriteItem in the current data list by id and change it in place.
 * FeedHost is the callback the presenters receive.
 */
package app.feed.newsitem;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.dp.DPWidgetNewsParams;

import app.ad.AdSlotInfo;
import app.list.ListAdapter;
import app.listitem.ItemFactory;
import app.listitem.ListItem;
import app.entity.FavoriteItem;
import app.feed.core.module.model.FavoriteAd;
import app.entity.StickHeaderItem;

public class NewsFeedAdapter extends ListAdapter {
  public NewsFeedAdapter(Context context,
                         FeedHost provider, AdSlotInfo slotInfo,
                         DPWidgetNewsParams params,
                         String channel) {
    // params is read for its round-corner style whenever FavoriteItem or FavoriteAd data arrives,
    // so it must not be null for those. Unmatched objects, including a FavoriteItem with none of
    // the four flags set, yield null.
    super(new ItemFactory() {
      @Nullable
      @Override
      public ListItem<?> create(@Nullable Object o) {
        if (o instanceof StickHeaderItem) {
          return new StickViewItem((StickHeaderItem) o);
        }

        NewsItemPresenter holder = null;
        if (o instanceof FavoriteItem) {
          FavoriteItem feed = (FavoriteItem) o;
          // The checks are ordered, so an item flagged as both ad and video becomes an ad
          // presenter.
          if (feed.isAd()) {
            holder = new NewsMixAdPresenter(feed,
                params.mRoundCornerStyle);
          } else if (feed.isVideo()) {
            holder = new NewsVideoPresenter(feed,
                params.mRoundCornerStyle);
          } else if (feed.isArticle()) {
            // For articles, imageMode 1 and 3 pick the big and small layouts. With video there is
            // no three-image case, so imageMode 2 falls to the no-image layout; without video, 2
            // selects ThreeImageNewsItem.
            if (feed.hasVideo()) {
              if (feed.getImageMode() == 1) {
                holder = new VideoNewsItem(feed, params.mRoundCornerStyle);
              } else if (feed.getImageMode() == 3) {
                holder = new SmallVideoNewsItem(feed, params.mRoundCornerStyle);
              } else {
                holder = new NoImageNewsItem(feed, params.mRoundCornerStyle);
              }
            } else {
              if (feed.getImageMode() == 1) {
                holder = new NewsBigImagePresenter(feed, params.mRoundCornerStyle);
              } else if (feed.getImageMode() == 3) {
                holder = new SmallImageNewsItem(feed, params.mRoundCornerStyle);
              } else if (feed.getImageMode() == 2) {
                holder = new ThreeImageNewsItem(feed, params.mRoundCornerStyle);
              } else {
                holder = new NoImageNewsItem(feed, params.mRoundCornerStyle);
              }
            }
          } else if (feed.isVideoCard()) {
            holder = new VideoCardItem(feed);
          }
        } else if (o instanceof FavoriteAd) {
          holder = new NewsAdPresenter((FavoriteAd) o, params.mRoundCornerStyle);
        } else if (o instanceof BannerCache) {
          holder = new NewsBannerPresenter((BannerCache) o);
        }
        // The instanceof test also filters out null when no branch matched.
        if (holder instanceof NewsItemPresenter) {
          holder.setChannel(channel);
          holder.setParams(params);
          holder.setCallback(provider);
          holder.setAdRequest(slotInfo);
        }
        return holder;
      }
    });
  }

  /**
   * Ids of zero or below and a null data list are ignored, and an id that is not found changes
   * nothing.
   */
  public void setFeedChecked(long feedId, boolean checked) {
    if (feedId <= 0) {
      return;
    }
    if (getDataList() == null) {
      return;
    }
    FavoriteItem feed = findFeedById(feedId);
    if (feed != null) {
      feed.setChecked(checked);
    }
  }

  public void setFeedSelected(long feedId, boolean selected) {
    if (feedId <= 0) {
      return;
    }
    if (getDataList() == null) {
      return;
    }
    FavoriteItem feed = findFeedById(feedId);
    if (feed != null) {
      feed.setSelected(selected);
    }
  }

  /**
   * A linear scan that returns the first FavoriteItem with the id, so with duplicate ids only the
   * earliest one is affected.
   */
  private FavoriteItem findFeedById(long feedId) {
    if (getDataList() == null) {
      return null;
    }
    for (Object o : getDataList()) {
      if (o instanceof FavoriteItem) {
        FavoriteItem item = (FavoriteItem) o;
        if (item.getId() == feedId) {
          return item;
        }
      }
    }
    return null;
  }

  public interface FeedHost {
    void onItemAction(View view, Object data);

    void onProgress(FavoriteItem feed, long position, long duration);

    Activity getActivity();

    boolean isInterceptEnabled();
  }
}
