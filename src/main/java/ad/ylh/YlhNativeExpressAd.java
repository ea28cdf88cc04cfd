/*
 * Loads template-rendered native ads from the qq.e SDK for one slot and wraps each returned view
 * as a YlhNativeExpressAdView row. loadNativeAd turns the slot's expected width and height into a
 * requested ADSize, registers a listener and asks for adCount ads. When views arrive, each
 * non-null one is wrapped and recorded in a listener-local map from SDK view to wrapper, and the
 * whole list is reported through notifyLoaded. Later per-view callbacks (render, exposure, click,
 * close) look the wrapper up in that map and forward to it. On render success, the size reported
 * comes from measureAdSize.
 */
package ad.ylh;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ad.bean.AdSlotConfig;
import ad.bean.NativeAdBase;
import ad.bidding.api.NativeExpressAd;
import ad.network.AdErrorCode;

/**
 * 广点通的信息流广告
 */
public class YlhNativeExpressAd extends NativeExpressAd {

    /**
     * Taken from the slot config at each load; it appears in logs and is the prefix of each
     * wrapper's row id.
     */
    private String placementId;

    private void log(String message) {
        AdLogger.log("YLHNativeExpressAd", placementId, message);
    }

    @Override
    public void loadInternal(Context context, AdSlotConfig info) {
        loadNativeAd(context, info);
    }

    public void loadNativeAd(final Context context, final AdSlotConfig info) {
        placementId = info.placementId;
        log("start load expectWidth = " + info.expectWidth + " expectHeight = " + info.expectHeight + " adCount = " + info.adCount);
        NativeExpressAD nativeExpressAD = new NativeExpressAD(context, buildAdSize(info), info.placementId, new NativeExpressAD.NativeExpressADListener() {
            // Created inside this listener, so each load call keeps its own view-to-wrapper map;
            // callbacks for a view that is not in it are ignored.
            private Map<NativeExpressADView, NativeAdBase> viewToAdInfo = new HashMap<>();

            @Override
            public void onNoAD(AdError error) {
                log("onNoAD");
                if (error != null) {
                    notifyLoadFailed(error.getErrorCode(), error.getErrorMsg());
                } else {
                    notifyLoadFailed(AdErrorCode.LOAD_ERROR.code,AdErrorCode.LOAD_ERROR.message + "no ad");

                }

            }

            @Override
            public void onADLoaded(List<NativeExpressADView> adList) {
                log("onADLoaded");
                List<NativeAdBase> ads = new ArrayList<>();
                // Row numbers start at 0 for each callback and advance only for non-null views, so
                // a list [v1, null, v2] with placement "abc" yields ids "abc_0" and "abc_1".
                int row = 0;
                if (adList != null) {
                    for (NativeExpressADView jhAdView : adList) {
                        if (jhAdView != null) {
                            YlhNativeExpressAdView sdkAdView = new YlhNativeExpressAdView(jhAdView, placementId + "_" + row++);
                            viewToAdInfo.put(jhAdView, sdkAdView);
                            ads.add(sdkAdView);
                        }
                    }
                }
                // The logged size counts null entries too, so it can exceed the number of wrappers
                // passed on; a null list reports an empty list as loaded rather than a failure.
                log("onADLoaded size = " + (adList == null ? 0 : adList.size()));
                notifyLoaded(ads);
            }

            @Override
            public void onRenderFail(NativeExpressADView adView) {
                log("onRenderFail");
                NativeAdBase sdkAdView = viewToAdInfo.get(adView);
                if (sdkAdView != null) {
                    // The generic RENDER_FAIL code and message are used because this callback
                    // carries only the view, with no error detail.
                    sdkAdView.notifyRenderFail(adView, AdErrorCode.RENDER_FAIL.message,AdErrorCode.RENDER_FAIL.code);
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView adView) {
                log("onRenderSuccess");
                NativeAdBase sdkAdView = viewToAdInfo.get(adView);
                if (sdkAdView != null) {
                    // The size is computed after rendering, so it comes from the view's measured
                    // content rather than from the size requested at load.
                    ADSize size = measureAdSize(info, adView);
                    sdkAdView.notifyRenderSuccess(size.getWidth(), size.getHeight());
                }
            }

            @Override
            public void onADExposure(NativeExpressADView adView) {
                log("onADExposure");
                NativeAdBase sdkAdView = viewToAdInfo.get(adView);
                if (sdkAdView != null) {
                    sdkAdView.notifyShow();
                }
            }

            @Override
            public void onADClicked(NativeExpressADView adView) {
                log("onADClicked");
                NativeAdBase sdkAdView = viewToAdInfo.get(adView);
                if (sdkAdView != null) {
                    sdkAdView.notifyClick();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView adView) {
                log("onADClosed");
                NativeAdBase sdkAdView = viewToAdInfo.get(adView);
                if (sdkAdView != null) {
                    // Closing destroys the wrapper and drops its mapping, so any later callbacks
                    // for the same view are ignored.
                    sdkAdView.onDestroy();
                }
                viewToAdInfo.remove(adView);
            }

            @Override
            public void onADLeftApplication(NativeExpressADView adView) {
                log("onADLeftApplication");
            }
        });

        // adCount goes straight to the SDK; the number of views actually delivered is whatever
        // onADLoaded receives.
        nativeExpressAD.loadAD(info.adCount);
    }

    private ADSize measureAdSize(AdSlotConfig info, NativeExpressADView adView) {
        // This FULL_WIDTH by AUTO_HEIGHT value is what the method returns if measuring throws,
        // since the catch keeps it.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
        try {
            // With both dimensions set, the view is measured at exactly that size, but the
            // reported height is rescaled from the measured aspect ratio to expectWidth rather
            // than taken from expectHeight.
            if (info.expectWidth > 0 && info.expectHeight > 0) {
                adView.measure(View.MeasureSpec.makeMeasureSpec(info.expectWidth, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(info.expectHeight, View.MeasureSpec.EXACTLY));
                int measureWidth = adView.getMeasuredWidth();
                int measureHeight = adView.getMeasuredHeight();
                int exactlyWidth = info.expectWidth;
                int exactlyHeight = (int) (exactlyWidth * 1.0 * measureHeight / measureWidth);
                adSize = new ADSize(exactlyWidth, exactlyHeight);
                log("measureAd 1 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                log("measureAd 1 ExactlyWidth = " + exactlyWidth + " ExactlyHeight = " + exactlyHeight);
            } else {
                // Without both dimensions, the view is measured at an exact width of 1080 with
                // height capped at 1920, and the ratio is then scaled to expectWidth if one was
                // given; for example, expectWidth 540 and a measured 1080 by 720 give 540 by
                // 540*720/1080 = 360.
                adView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
                int measureWidth = adView.getMeasuredWidth();
                int measureHeight = adView.getMeasuredHeight();
                int exactlyWidth = info.expectWidth > 0 ? info.expectWidth : measureWidth;
                // The division happens in double, and the cast then truncates, so 360.9 would
                // become 360.
                int exactlyHeight = (int) (exactlyWidth * 1.0 * measureHeight / measureWidth);
                adSize = new ADSize(exactlyWidth, exactlyHeight);
                log("measureAd 2 measureWidth = " + measureWidth + " measureHeight = " + measureHeight);
                log("measureAd 2 ExactlyWidth = " + exactlyWidth + " AutoHeight = " + exactlyHeight);
            }
        } catch (Throwable e) {
            log("measureAd fail \n" + Log.getStackTraceString(e));
        }
        return adSize;
    }

    private ADSize buildAdSize(AdSlotConfig info) {
        // Kept when expectWidth is not positive; a positive width alone gives width by
        // AUTO_HEIGHT, and a positive width and height are used as given.
        ADSize adSize = new ADSize(ADSize.FULL_WIDTH, -1);
        if (info.expectWidth > 0 && info.expectHeight <= 0) {
            adSize = new ADSize(info.expectWidth, ADSize.AUTO_HEIGHT);
        } else if (info.expectWidth > 0 && info.expectHeight > 0) {
            adSize = new ADSize(info.expectWidth, info.expectHeight);
        }
        return adSize;
    }
}
