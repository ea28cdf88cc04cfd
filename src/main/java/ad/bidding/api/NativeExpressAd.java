/*
 * Feed-style format whose load result is a list of NativeAdBase items, delivered through
 * onAdLoadedUIThread. Every abstract AdBase hook except loadInternal is overridden as final with
 * an empty or fixed body. A concrete subclass therefore implements only loadInternal and reports
 * through notifyLoaded or notifyLoadFailed.
 */
package ad.bidding.api;

import android.app.Activity;

import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import ad.bean.NativeAdBase;
import ad.bean.AdSlotConfig;

import java.util.List;
import java.util.Map;

/**
 * 信息流广告，加载结果以 NativeAdBase 列表返回。
 */

public abstract class NativeExpressAd extends AdBase<AdSlotConfig, NativeExpressAd.NativeExpressAdListener> {

    public abstract static class NativeExpressAdListener {

        private void postLoadFailed(final int code, final String message) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onAdLoadFailedUIThread(code, message);
                }
            });
        }

        private void postLoaded(final List<NativeAdBase> list) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onAdLoadedUIThread(list);
                }
            });
        }

        /**
         * Takes a raw List, so the element type is not checked at compile time here; notifyLoaded
         * passes a List<NativeAdBase>. No null check is made on the listener.
         */
        public static void callLoaded(NativeExpressAdListener listener, List list) {
            listener.postLoaded(list);
        }

        public static void callLoadFailed(NativeExpressAdListener listener, int code, String message) {
            listener.postLoadFailed(code, message);
        }

        /**
         * 失败回调
         *
         * @param errorCode 需要外部自己定义 codeMsg 的对应关系
         */
        public abstract void onAdLoadFailedUIThread(int errorCode, String errorMsg);

        /**
         * 返回对应的广告列表
         */
        public abstract void onAdLoadedUIThread(List<NativeAdBase> videoBases);
    }

    public void notifyLoadFailed(int errorCode, String errorMsg) {
        if (this.listener != null) {
            NativeExpressAdListener.callLoadFailed(this.listener, errorCode, errorMsg);
        }
    }

    public void notifyLoaded(List<NativeAdBase> videoBases) {
        if (this.listener != null) {
            NativeExpressAdListener.callLoaded(this.listener, videoBases);
        }
    }

    /**
     * Because this is final, a subclass cannot report itself available, and isAvailable stays
     * false even after markCached sets the cached flag.
     */
    @Override public final boolean isAvailable() {
        return false;// 不需要实现，这里永远是失败的，拿不到结果
    }

    @Override public final void resume() {

    }

    @Override public final void pause() {

    }

    @Override public final void destroy() {

    }

    /**
     * The price is fixed at 0, and the empty final onBidResult below ignores whatever
     * notifyBidResult posts.
     */
    @Override public final double getPrice() {
        return 0;
    }

    @Override public final void onBidResult(boolean isWinner, double cpm, int lossCode, Map<String, Object> extra) {

    }

    @Override public final void onActivity(Activity activity) {

    }
}
