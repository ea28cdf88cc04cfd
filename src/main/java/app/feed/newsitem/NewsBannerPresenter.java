/*
 * Presents a swipeable banner row of feed items taken from a BannerCache. bindItem installs a
 * factory that builds each page with a cover, a title and a click action, and a page listener that
 * records the current page and reports show events. It then hands over the banner list and
 * restores the saved page. The current page and the reported flags live in the cache item, so they
 * survive when a recycled row is bound again.
 */
package app.feed.newsitem;

import android.graphics.Bitmap;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bytedance.sdk.dp.core.business.view.DPBanner;
import com.alralin.nounsdk.noun_lite.R;

import app.util2.AppContextHolder;
import app.util2.DisplayUtils;
import app.feed.holder.ItemViewHolder;
import app.feed.core.module.event.EventReporter;
import app.feed.core.module.image.ImageLoader;
import ui.click.ThrottledClickListener;
import app.entity.FavoriteItem;

public class NewsBannerPresenter extends NewsItemPresenter<BannerCache> {

    public NewsBannerPresenter(BannerCache item) {
        super(item);
    }

    @Override
    public int getLayoutId() {
        return R.layout.ttdp_news_item_banner;
    }

    @Override
    public void bindItem(ItemViewHolder holder) {
        final DPBanner banner = (DPBanner) holder.findView(R.id.ttdp_banner);
        banner.setItemFactory(new DPBanner.ItemFactory() {
            @Override
            public View createView(ViewGroup parent, int position, DPBanner.Item item) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ttdp_news_banner_item, parent, false);
                // Only BannerFeedWrapper entries are filled in; any other item type returns the
                // bare inflated layout with no click handler.
                if (item instanceof BannerFeedWrapper) {
                    final FavoriteItem feedItem = ((BannerFeedWrapper) item).getFeedItem();
                    if (feedItem != null) {
                        String url = null;
                        if (feedItem.getCoverImageList() != null && !feedItem.getCoverImageList().isEmpty()) {
                            // Uses only the first cover; with no covers the url stays null and is
                            // still passed to the loader.
                            url = feedItem.getCoverImageList().get(0).getUrl();
                        }
                        // load image using image loader
                        ImageLoader.with(AppContextHolder.getContext())
                                .load(url)
                                .tag("draw_video")
                                .config(Bitmap.Config.RGB_565)
                                .fit()
                                .centerCrop()
                                .into((ImageView) view.findViewById(R.id.ttdp_banner_cover));

                        TextView titleTV = (TextView) view.findViewById(R.id.ttdp_banner_title);

                        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) titleTV.getLayoutParams();
                        // The title's right margin grows by 40 dp plus 8 dp per real page, so with
                        // 3 pages it grows by 40 + 24 = 64 dp. The view is freshly inflated on
                        // each call, so the growth never adds up across calls.
                        lp.setMargins(lp.leftMargin, lp.topMargin, lp.rightMargin + DisplayUtils.dp2px(40 + 8 * banner.getRealCount()),
                                lp.bottomMargin);
                        titleTV.setText(feedItem.getTitle());


                        // Throttled click handling: draw-video items open the player, and all
                        // others open the article detail with this row's channel and params.
                        view.setOnClickListener(new ThrottledClickListener() {
                            @Override
                            public void onThrottledClick(View v) {
                                if (feedItem.isDrawVideo()) {
                                    openDrawVideo(params, feedItem);
                                    return;
                                }
                                openNewsDetail(channel, params, feedItem);
                            }
                        });
                    }
                }
                return view;
            }
        });

        banner.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The position is stored before the visibility check, so the saved page is
                // restored on rebind even when no event is reported.
                item.position = position;
                // A show event is reported only while the list is visible, and at most once per
                // page position, tracked in item.checkedStates.
                if (callback != null && callback.isInterceptEnabled()) {
                    // 是否可见
                    if (position >= item.banners.size() || position < 0) {
                        return;
                    }
                    DPBanner.Item bannerItem = item.banners.get(position);
                    if (bannerItem instanceof BannerFeedWrapper) {
                        FavoriteItem feedItem = ((BannerFeedWrapper) bannerItem).getFeedItem();
                        if (feedItem == null) {
                            return;
                        }
                        // A missing or false entry means this page has not been reported yet. For
                        // example, swiping 0 → 1 → 0 reports page 0 once and page 1 once.
                        boolean played = item.checkedStates.get(position) != null && item.checkedStates.get(position);
                        if (!played) {
                            // params and adRequest are dereferenced here, so both must be set
                            // before pages are selected while interception is enabled.
                            EventReporter.reportBannerShow(channel, params.mScene,
                                    adRequest.getCodeId(), params.mBannerFromGroupId, feedItem.getGroupId());
                            item.checkedStates.put(position, true);
                        }
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        banner.setDataList(item.banners);
        // A negative or out-of-range saved position leaves the banner on its default page.
        if (item.position >= 0 && item.position < banner.getRealCount()) {
            banner.setCurrentItem(item.position);
        }

    }
}
