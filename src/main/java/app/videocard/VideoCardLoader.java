/*
 * Builds the ad requests and the feed loader for one video card. Each bind call first stores the
 * widget params and a category. loadAd then fills adRequest and, through loadInnerAd,
 * innerAdRequest, registering both with AdManager. Only after that are both requests handed to a
 * new FeedLoader, which either loads a feed or binds a given list. Every read of params falls back
 * to an empty string, zero or null when params is null.
 */
package app.videocard;

import android.text.TextUtils;

import com.bytedance.sdk.dp.DPWidgetVideoCardParams;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import app.ad.AdManager;
import app.ad.AdSlotInfo;
import app.drama.detail.report.DrawAdItem;
import app.exposure.ExposureHelper;
import app.entity.FavoriteItem;
import app.scene.ScenePolicy;
import app.util2.AppContextHolder;
import app.util2.DisplayUtils;

import java.util.List;

public final class VideoCardLoader {

    private DPWidgetVideoCardParams params;
    private String scene;

    private AdSlotInfo adRequest;

    private FeedLoader feedLoader;

    /**
     * Private, so instances come only from create().
     */
    private VideoCardLoader() {
    }

    public static VideoCardLoader create() {
        return new VideoCardLoader();
    }

    /**
     * Builds adRequest from params and registers it under type 2 with the params ad listener, then
     * starts loading it with 0 as the second argument. Width and height come from DrawHolder for
     * this position and card height. The inner request is built last, so both exist once this
     * returns.
     */
    private void loadAd(int position) {
        String adCodeId = params == null ? "" : params.mVideoCardAdCodeId;
        int cardHeight = params == null ? 0 : params.mCardHeight;
        adRequest = AdSlotInfo.obtain(params == null ? "" : params.mScene)
                .setCodeId(adCodeId).setExtra(null)
                .setCategory(scene)
                .setWidgetHash(params == null ? 0 : params.hashCode())
                .setWidth(DrawHolder.getCardWidth(position, cardHeight))
                .setHeight(DrawHolder.getCardHeight(position, cardHeight));
        AdManager.getInstance().registerAd(2, adRequest, params == null ? null : params.mAdListener);
        AdManager.getInstance().loadAd(adRequest, 0);
        loadInnerAd();
    }

    private void loadInnerAd() {
        String innerAdCodeId = params == null ? "" : params.mVideoCardInnerAdCodeId;
        String innerNativeAdCodeId = params == null ? "" : params.mVideoCardInnerNativeAdCodeId;
        int adType;
        // The native code replaces the inner code only when both are non-empty. For example, inner
        // "x" with native "y" gives code "y" and type 4, while an empty native code keeps "x" with
        // type 1.
        if (!TextUtils.isEmpty(innerAdCodeId) && !TextUtils.isEmpty(innerNativeAdCodeId)) {
            //支持原生自渲染广告
            innerAdCodeId = innerNativeAdCodeId;
            adType = 4;
        } else {
            adType = 1;
        }
        // The width is the screen width converted to dp. This request is registered with AdManager
        // but not loaded in this method.
        innerAdRequest = AdSlotInfo.obtain(params == null ? "" : params.mScene)
                .setCodeId(innerAdCodeId).setExtra(null)
                .setWidgetHash(params == null ? 0 : params.hashCode())
                .setCategory(scene)
                .setWidth(DisplayUtils.px2dp(DisplayUtils.getScreenWidth(AppContextHolder.getContext())))
                .setHeight(DrawAdItem.getAdWidth(0));
        AdManager.getInstance().registerInnerAd(adType, innerAdRequest, params == null ? null : params.mAdListener);
    }

    public void bind(DPWidgetVideoCardParams params, IDPWidgetFactory.Callback callback, int position) {
        this.params = params;
        // ScenePolicy maps the params scene to a category; an empty result falls back to the fixed
        // card category.
        scene = ScenePolicy.getCategory(params == null ? "" : params.mScene);
        if (TextUtils.isEmpty(scene)) {
            scene = "open_sv_daoliu_card";
        }
        loadAd(position);
        // This must come after loadAd, since setAdSlots reads both request fields that loadAd has
        // just filled.
        FeedLoader feedLoader = new FeedLoader();
        feedLoader.setParams(params);
        feedLoader.setAdSlots(adRequest, innerAdRequest);
        feedLoader.setCategory(scene);
        feedLoader.loadFeed(callback, position);
    }

    public void bindWithCode(String scene, DPWidgetVideoCardParams params, IDPWidgetFactory.Callback callback, List<FavoriteItem> dataLists, int cardHeight, ExposureHelper.ImpressionListener listener) {
        this.params = params;
        this.scene = scene;
        loadAd(cardHeight);

        // Unlike bind, the loader is kept in the field and binds the supplied list instead of
        // loading one. cardHeight is what loadAd receives as its position argument here.
        feedLoader = new FeedLoader();
        feedLoader.setParams(params);
        feedLoader.setAdSlots(adRequest, innerAdRequest);
        feedLoader.setCategory(this.scene);
        feedLoader.bindFeed(dataLists, callback, cardHeight, listener);
    }

    /**
     * Set by loadInnerAd and passed along with adRequest to each FeedLoader.
     */
    private AdSlotInfo innerAdRequest;
}
