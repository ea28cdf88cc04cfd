/*
 * Wraps a loaded Kuaishou feed ad as a NativeAdBase so the shared ad layer can query, render and
 * bid on it. The constructor hooks the SDK's interaction callbacks to the base class's click, show
 * and dislike notifications. doRender fetches the express view from the SDK, sizes it with
 * measureAd against the slot's expected width and height, and reports the resulting pixel size or
 * a render failure. Price, image mode and interaction type are read from the feed ad on each call,
 * and receiveBidResult feeds the auction outcome back to the SDK.
 */
package app.ad.kuaishou;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.kwad.sdk.api.KsFeedAd;

import ad.bean.AdSlotConfig;
import ad.bean.NativeAdBase;

import java.util.Map;

public class KsNativeExpressAdAdapter extends NativeAdBase {
    /**
     * Slot configuration whose expectWidth and expectHeight drive measureAd.
     */
    private final AdSlotConfig adInfo;
    /**
     * Context handed to getFeedView each time the express view is requested.
     */
    private final Context context;
    /**
     * Placement id; returned by getAdId, passed to BidUtils and included in every log call.
     */
    private final String posId;
    private final KsFeedAd feedAd;

    public KsNativeExpressAdAdapter(Context context, String posId, KsFeedAd feedAd, AdSlotConfig adInfo) {
        this.adInfo = adInfo;
        this.context = context;
        this.posId = posId;
        this.feedAd = feedAd;
        // feedAd is dereferenced here, so it must be non-null at construction. Each callback below
        // logs first and then forwards to the matching base-class notification.
        this.feedAd.setAdInteractionListener(new KsFeedAd.AdInteractionListener() {

            @Override
            public void onAdClicked() {
                logEvent(KsNativeExpressAdAdapter.this, "onAdClicked");
                notifyClick();
            }

            @Override
            public void onAdShow() {
                logEvent(KsNativeExpressAdAdapter.this, "onAdShow");
                notifyShow();
            }

            // A dislike is reported twice: first as a dislike click, then as a selection at index
            // -1. Listeners on the base class see both calls, in that order.
            @Override
            public void onDislikeClicked() {
                logEvent(KsNativeExpressAdAdapter.this, "onDislikeClicked");
                notifyDislikeClick("ks信息流模板dislike接口无关闭原因");
                notifyDislikeSelected(-1, "ks信息流模板dislike接口无关闭原因");
            }

            // Download-tip dialog events are only logged; nothing is forwarded to the base class.
            @Override
            public void onDownloadTipsDialogDismiss() {
                logEvent(KsNativeExpressAdAdapter.this, "onDownloadTipsDialogDismiss");
            }

            @Override
            public void onDownloadTipsDialogShow() {
                logEvent(KsNativeExpressAdAdapter.this, "onDownloadTipsDialogShow");
            }
        });
    }

    /**
     * Measures the express view and returns its size in pixels. When both expected dimensions are
     * positive the view is measured exactly at them; otherwise it is measured at a fixed 1080 wide
     * and up to 1920 tall. In both branches the returned height comes from the measured aspect
     * ratio, not directly from expectHeight. On any throwable the render failure is reported here
     * and the fresh AdSize with its defaults of -1 and -2 is returned.
     */
    private AdSize measureAd(final AdSlotConfig adInfo, final View view) {
        AdSize adSize = new AdSize();
        try {
            final int exactlyWidth = adInfo.expectWidth;
            final int exactlyHeight = adInfo.expectHeight;

            // A missing dimension on either side selects this fallback; expectWidth can still be
            // positive here when only the height is unset, which is why autoWidth checks it again.
            if (exactlyWidth <= 0 || exactlyHeight <= 0) {
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST);
                view.measure(widthSpec, heightSpec);

                final int measureWidth = view.getMeasuredWidth();
                final int measureHeight = view.getMeasuredHeight();
                final int autoWidth = exactlyWidth > 0 ? exactlyWidth : measureWidth;
                // The height keeps the measured aspect ratio, scaled to the configured width, or to
                // the measured width when no width is configured. For
                // example, a configured width of 720 and a measured 1080x600 gives 720 * 600 /
                // 1080 = 400. The 1.0 forces floating-point math so the ratio is not truncated
                // before scaling.
                final int autoHeight = (int) (autoWidth * 1.0 * measureHeight / measureWidth);

                // A measured width of 0 does not throw: the double division gives infinity or NaN,
                // which the int cast turns into Integer.MAX_VALUE or 0.
                adSize = new AdSize();
                adSize.width = autoWidth;
                adSize.height = autoHeight;

                log("measureAd 2 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                log("measureAd 2 ExactlyWidth = " + exactlyWidth + " AutoHeight = " + autoHeight);
            } else {
                final int widthSpec = View.MeasureSpec.makeMeasureSpec(exactlyWidth, View.MeasureSpec.EXACTLY);
                final int heightSpec = View.MeasureSpec.makeMeasureSpec(exactlyHeight, View.MeasureSpec.EXACTLY);
                view.measure(widthSpec, heightSpec);

                final int measureWidth = view.getMeasuredWidth();
                final int measureHeight = view.getMeasuredHeight();
                final int autoWidth = exactlyWidth;
                // Since the view was measured at exactlyWidth, this equals the measured height
                // whenever the view keeps the exact width; for example, expected 600x300 measured
                // as 600x300 gives 600 * 300 / 600 = 300.
                final int autoHeight = (int) (exactlyWidth * 1.0 * measureHeight / measureWidth);

                adSize = new AdSize();
                adSize.width = autoWidth;
                adSize.height = autoHeight;

                log("measureAd 1 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                log("measureAd 1 ExactlyWidth = " + exactlyWidth + " ExactlyHeight = " + autoHeight);
            }
        } catch (Throwable throwable) {
            log("measureAd fail \n" + Log.getStackTraceString(throwable));
            // -99999 is the failure code used both for measuring errors here and for a missing
            // view in doRender.
            notifyRenderFail(view, "渲染失败", -99999);
        }

        return adSize;
    }

    @Override
    public ImageMode getImageMode() {
        // Material type 1 maps to video, 2 to large image and 3 to group image; any other value,
        // or no ad, stays unknown.
        ImageMode result = ImageMode.IMAGE_MODE_UNKNOWN;
        if (feedAd != null) {
            final int materialType = feedAd.getMaterialType();
            switch (materialType) {
                case 1:
                    result = ImageMode.IMAGE_MODE_VIDEO;
                    break;
                case 2:
                    result = ImageMode.IMAGE_MODE_LARGE_IMG;
                    break;
                case 3:
                    result = ImageMode.IMAGE_MODE_GROUP_IMG;
                    break;
            }
        }

        log("getAdImageMode = " + result);

        return result;
    }

    @Override
    public double getPrice() {
        double result = 0;
        if (feedAd != null) {
            result = feedAd.getECPM();
        }
        log("getECPM = " + result);
        // The eCPM is read from the SDK on every call; the log shows the raw value, and a negative
        // one is reported as 0, as is a missing ad.
        if (result < 0) {
            result = 0;
        }

        return result;
    }

    @Override
    public View getExpressView() {
        View result = null;
        if (feedAd != null) {
            // A view is requested from the SDK on every call with the stored context; the result
            // is null when there is no ad.
            result = feedAd.getFeedView(this.context);
        }

        return result;
    }

    @Override
    public InteractionType getInteractionType() {
        // Interaction type 1 maps to download and 2 to browser; anything else, or no ad, stays
        // unknown.
        InteractionType result = InteractionType.INTERACTION_TYPE_UNKNOWN;
        if (feedAd != null) {
            final int interactionType = feedAd.getInteractionType();
            switch (interactionType) {
                case 1:
                    result = InteractionType.INTERACTION_TYPE_DOWNLOAD;
                    break;
                case 2:
                    result = InteractionType.INTERACTION_TYPE_BROWSER;
                    break;
            }
        }
        log("getInteractionType = " + result);


        return result;
    }

    public boolean isClickable() {

        return true;
    }

    public boolean isVisible() {

        return true;
    }

    @Override
    public String getTitle() {

        return null;
    }

    @Override
    public String getDescription() {

        return null;
    }

    @Override
    public String getAdId() {

        return this.posId;
    }

    /**
     * Always true, matching the dislike callback wired in the constructor.
     */
    @Override
    public boolean hasDislike() {
        return true;
    }

    /**
     * Ready only means an ad object is held; it does not check whether the ad has rendered.
     */
    @Override
    public boolean isReady() {
        return feedAd != null;
    }

    @Override
    public void receiveBidResult(final boolean winResult, final double winnerPrice, final int reason, final Map<String, Object> extraOffers) {
        log("receiveBidResult = " + winResult);
        if (this.feedAd != null) {

            // On a win the SDK is given the eCPM that BidUtils derives from this placement and
            // getPrice; on a loss it gets a failure code derived from reason and a lose reason
            // built from the placement and the winning price.
            if (winResult) {
                this.feedAd.setBidEcpm(BidUtils.getWinEcpm(this.posId, getPrice()));
            } else {
                this.feedAd.reportAdExposureFailed(BidUtils.getExposureFailCode(reason), BidUtils.getLoseReason(posId, winnerPrice));
            }
        } else {
            log("receiveBidResultInUIThread KSNativeExpressAdView is null");
        }
    }

    /**
     * Fetches the view, sizes it and reports success with that width and height; with no view, a
     * render failure carrying a null view is reported instead.
     */
    @Override
    public void doRender() {
        log("renderInUIThread");
        View adView = getExpressView();
        if (adView != null) {
            AdSize adSize = measureAd(this.adInfo, adView);
            notifyRenderSuccess(adSize.width, adSize.height);
        } else {
            notifyRenderFail(null, "渲染失败", -99999);
        }

    }

    /**
     * Static helper that logs through the given adapter; the interaction callbacks use it.
     */
    public static void logEvent(KsNativeExpressAdAdapter adapter, String message) {
        adapter.log(message);
    }

    private void log(final String message) {
        // All lines share the KSNativeExpressAdView tag and carry the placement id.
        AdLog.log("KSNativeExpressAdView", posId, message);
    }

    /**
     * Width and height result of measureAd. The private constructor still lets the enclosing
     * adapter create instances, while other classes cannot create them.
     */
    public static class AdSize {
        public int width = -1;
        public int height = -2;

        private AdSize() {
        }
    }
}
