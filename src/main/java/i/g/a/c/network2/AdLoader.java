/*
 * Routes ad, banner, coupon, product, shop, order, digg and mix requests from one entry point to
 * static API classes, handing each caller's NewsLoadCallback through so results arrive however
 * those classes deliver them. The only state is the lazily created singleton; instance and static
 * methods alike keep nothing between calls. Most methods forward their arguments unchanged, while
 * a few adapt them first: wrapping one item in a list, filling fixed default arguments, turning an
 * ApiCallback into a NewsLoadCallback, or formatting a comment page URL from ApiUrls.
 */
package i.g.a.c.network2;

import android.support.annotation.NonNull;

import sdk.feed.core.lib.api.AdApi;
import sdk.feed.core.lib.api.CouponApi;
import sdk.feed.core.lib.api.CouponListApi;
import dp.api.request.DiggApi;
import dp.api.request.FavoriteItemParser;
import dp.api.request.MixApi;
import dp.api.request.CommentListApi;
import dp.api.request.RequestOptions;
import sdk.feed.core.lib.api.ShopApi;
import sdk.feed.core.lib.api.ShopOrderApi;
import dp.api.request.SocialApi;
import dp.api.request.FollowParams;
import app.net.NewsLoadCallback;
import app.tracking.PartnerCodec;
import app.entity.FavoriteItem;
import dp.base.ApiCallback;
import app.model.BannerListResponse;
import app.model.CartListResponse;
import app.model.CategoryListResponse;
import app.model.CouponList;
import app.model.CouponResponse;
import app.model.ErrorInfo;
import app.model.OrderListResponse;
import app.model.ProductListResponse;
import app.model.ShopDetail;
import app.model.ShopOrderList;
import app.model.SkuStockResponse;
import app.model.TokenResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AdLoader {
    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * object to other threads.
     */
    private static volatile AdLoader instance;

    private AdLoader() {
    }

    /**
     * The outer check skips locking once the instance exists; the inner check, under the class
     * lock, stops two threads that both saw null from each creating an instance.
     */
    public static AdLoader getInstance() {
        if (instance == null) {
            synchronized (AdLoader.class) {
                if (instance == null) {
                    instance = new AdLoader();
                }
            }
        }
        return instance;
    }

    /**
     * A null argument is replaced by fresh options carrying a fixed cover URL value, so header
     * building always has options to read.
     */
    public Map<String, String> buildHeaders(RequestOptions requestOptions) {
        if (requestOptions == null) {
            requestOptions = RequestOptions.create().setCoverUrl("open_sv_daoliu_card");
        }
        return FavoriteItemParser.buildHeaders(requestOptions);
    }

    /**
     * Fills the comment format's first placeholder with groupId and the second with the encoded
     * partner; groupId 42 yields the path segment "a42/comment/". The %s conversion prints the
     * Long through toString, so the default locale does not change its digits.
     */
    public static String buildCommentUrl(String partner, long groupId) {
        return String.format(Locale.getDefault(), ApiUrls.commentUrlFormat(), Long.valueOf(groupId), PartnerCodec.encode(partner));
    }

    /**
     * AdApi.loadAds takes a list, so the single item goes into a new one-element list.
     */
    public static void loadAd(FavoriteItem item, NewsLoadCallback<TokenResponse> newsLoadCallback) {
        List<FavoriteItem> items = new ArrayList<>();
        items.add(item);
        AdApi.loadAds(items, newsLoadCallback);
    }

    /**
     * Passes zero for both numeric arguments of AdApi.loadBanners.
     */
    public static void loadBanners(String key, NewsLoadCallback<BannerListResponse> newsLoadCallback) {
        AdApi.loadBanners(key, 0, 0, newsLoadCallback);
    }

    public static void loadCoupon(String key, boolean flag, NewsLoadCallback<CouponResponse> newsLoadCallback) {
        CouponApi.load(key, flag, newsLoadCallback);
    }

    public static void loadProductList(final NewsLoadCallback<ProductListResponse> newsLoadCallback) {
        // Bridges callback types: success hands the data on, and failure becomes onError with the
        // same code, message and data. newsLoadCallback must not be null, or whichever branch runs
        // throws.
        CommentListApi.requestCommentList(new ApiCallback<ProductListResponse>() {
            @Override
            public void onSuccess(ProductListResponse data) {
                newsLoadCallback.onSuccess(data);
            }

            @Override
            public void onFailure(int code, String msg, ProductListResponse data) {
                newsLoadCallback.onError(code, msg, data);
            }
        });
    }

    public static void loadSkuStock(boolean flag, @NonNull FollowParams query, NewsLoadCallback<SkuStockResponse> newsLoadCallback) {
        SocialApi.fetchUserList(flag, query, newsLoadCallback);
    }

    public void loadCartList(long id, int offset, int count, long cursor, NewsLoadCallback<CartListResponse> newsLoadCallback) {
        MixApi.fetchMixList(id, offset, count, cursor, newsLoadCallback);
    }

    public void loadCategoryList(String key, long id, int offset, int count, NewsLoadCallback<CategoryListResponse> newsLoadCallback) {
        AdApi.loadCategories(key, id, offset, count, newsLoadCallback);
    }

    /**
     * The seven string arguments go through in the same order, so callers must match
     * CouponListApi.load's positions.
     */
    public void loadCouponList(String key, int type, long id, String first, String second, String third, String fourth, String fifth, String sixth, String seventh, NewsLoadCallback<CouponList> newsLoadCallback) {
        CouponListApi.load(key, type, id, first, second, third, fourth, fifth, sixth, seventh, newsLoadCallback);
    }

    /**
     * Sends a digg through DiggApi; loadErrorInfo below sends the matching undigg with the same
     * key and id.
     */
    public void loadError(String key, long id, NewsLoadCallback<ErrorInfo> newsLoadCallback) {
        DiggApi.digg(key, id, newsLoadCallback);
    }

    public void loadErrorInfo(String key, long id, NewsLoadCallback<ErrorInfo> newsLoadCallback) {
        DiggApi.undigg(key, id, newsLoadCallback);
    }

    public void loadOrderList(String key, int offset, int count, NewsLoadCallback<OrderListResponse> newsLoadCallback) {
        MixApi.fetchAuthorMixes(key, offset, count, newsLoadCallback);
    }

    public void loadShopDetail(String key, String value, NewsLoadCallback<ShopDetail> newsLoadCallback) {
        ShopApi.loadDetail(key, value, newsLoadCallback);
    }

    public void loadShopOrderList(NewsLoadCallback<ShopOrderList> newsLoadCallback, RequestOptions requestOptions, Map<String, Object> map) {
        FavoriteItemParser.loadShopOrderList(newsLoadCallback, RequestOptions.copy(requestOptions), map);
    }

    public void loadShopOrderPage(String key, long id, long start, long end, NewsLoadCallback<ShopOrderList> newsLoadCallback) {
        ShopOrderApi.loadPage(key, id, start, end, newsLoadCallback);
    }

    public void loadShopOrders(NewsLoadCallback<ShopOrderList> newsLoadCallback, RequestOptions requestOptions, Map<String, Object> map) {
        FavoriteItemParser.loadShopOrders(newsLoadCallback, RequestOptions.copy(requestOptions), map);
    }
}
