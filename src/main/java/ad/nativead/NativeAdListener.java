/*
 * Adapts the mediation SDK's express native ad events to the game-facing NativeCallback for one
 * NativeAdWrapper. Each event is logged and its callback call is posted through MainThread2.
 * Click, show and render-failure events are also reported to AdReporter with the wrapper's code
 * ID. Render success carries the rendered size back into the wrapper, which later uses it to size
 * the ad view.
 */
package ad.nativead;

import android.view.View;

import com.bytedance.msdk.api.v2.ad.nativeAd.GMNativeExpressAdListener;
import com.ss.union.game.sdk.ad.ad_mediation.type.LGMediationAdNativeAd;

import app.util.MainThread2;
import app.ads.slot.AdLogger;
import app.ads.listener.AdReporter;

public class NativeAdListener implements GMNativeExpressAdListener {
    /**
     * Gives the ad DTO used for reporting, and holds the rendered size.
     */
    public final NativeAdWrapper wrapper;
    public final LGMediationAdNativeAd.NativeCallback callback;

    public NativeAdListener(NativeAdWrapper wrapper, LGMediationAdNativeAd.NativeCallback callback) {
        this.wrapper = wrapper;
        this.callback = callback;
    }

    @Override
    public void onAdClick() {
        AdLogger.log("nativeAd onAdClick");
        MainThread2.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdClicked();
            }
        });
        // The report runs at once on the calling thread, so it may come before the posted
        // callback. A missing DTO is reported with an empty code ID.
        AdReporter.reportClick(wrapper.getAdDto() != null ? wrapper.getAdDto().codeID : "", "native");
    }

    @Override
    public void onAdShow() {
        AdLogger.log("nativeAd onAdShow");
        MainThread2.post(new Runnable() {
            @Override
            public void run() {
                callback.onAdShow();
            }
        });
        AdReporter.reportShow(wrapper.getAdDto() != null ? wrapper.getAdDto().codeID : "", "native");
    }

    @Override
    public void onRenderFail(final View view, final String msg, final int code) {
        AdLogger.log("nativeAd onRenderFail");
        MainThread2.post(new Runnable() {
            @Override
            public void run() {
                callback.onRenderFail(view, msg, code);
            }
        });
        // The SDK's msg and code go only to the callback. The report always uses a fixed code and
        // message.
        AdReporter.reportShowFailure(wrapper.getAdDto() != null ? wrapper.getAdDto().codeID : "", "native", String.valueOf(-99997), "\u672a\u77e5\u9519\u8bef");
    }

    @Override
    public void onRenderSuccess(final float width, final float height) {
        AdLogger.log("nativeAd onRenderSuccess ,width = " + width + ", hight = " + height);
        MainThread2.post(new Runnable() {
            @Override
            public void run() {
                // The size is stored before the callback runs, so a later show sizes the wrapper
                // view from these values. Render success itself is not reported.
                wrapper.setWidth(width);
                wrapper.setHeight(height);
                callback.onRenderSuccess(wrapper.getWidth(), wrapper.getHeight());
            }
        });
    }
}
