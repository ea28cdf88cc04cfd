/*
 * Banner format of AdBase whose events reach the app through a BannerAdListener. A subclass
 * reports an event by calling a notify method, which checks that a listener is set and calls the
 * matching static call helper. That helper's private post method wraps the abstract UIThread
 * callback in a Runnable for CBThreadUtils.runOnUIThread. The banner is exposed through getView,
 * and onActivity is left empty so subclasses need not handle the Activity.
 */
package ad.bidding.api;

import android.app.Activity;
import android.view.View;

import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import ad.bean.BannerAdRequest;

public abstract class BannerAd extends AdBase<BannerAdRequest, BannerAd.BannerAdListener> {

    /**
     * Apps extend this and implement the seven abstract UIThread callbacks. Each callback runs
     * inside a Runnable handed to CBThreadUtils.runOnUIThread, not directly in the notify call
     * that reported the event.
     */
    public abstract static class BannerAdListener {

        /**
         * Private, so code outside BannerAd reaches it only through callLoadFailed. code and
         * message are final so the Runnable can capture them unchanged.
         */
        private void postLoadFailed(final int code, final String message) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onAdLoadFailedUIThread(code, message);
                }
            });
        }

        private void postClick() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onBannerAdClickUIThread();
                }
            });
        }

        private void postClosed() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onBannerAdClosedUIThread();
                }
            });
        }

        private void postLeftApplication() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onBannerAdLeftApplicationUIThread();
                }
            });
        }

        private void postOpened() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onBannerAdOpenedUIThread();
                }
            });
        }

        private void postShow() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onBannerAdShowUIThread();
                }
            });
        }

        private void postLoaded() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onAdLoadedUIThread();
                }
            });
        }

        /**
         * The call helpers dereference the listener without a null check, so passing null throws
         * NullPointerException; the notify methods below do that check first.
         */
        public static void callLoaded(BannerAdListener listener) {
            listener.postLoaded();
        }

        public static void callLoadFailed(BannerAdListener listener, int code, String message) {
            listener.postLoadFailed(code, message);
        }

        public static void callShow(BannerAdListener listener) {
            listener.postShow();
        }

        public static void callClick(BannerAdListener listener) {
            listener.postClick();
        }

        public static void callClosed(BannerAdListener listener) {
            listener.postClosed();
        }

        public static void callOpened(BannerAdListener listener) {
            listener.postOpened();
        }

        public static void callLeftApplication(BannerAdListener listener) {
            listener.postLeftApplication();
        }

        /**
         * 失败回调
         *
         * @param errorCode 需要外部自己定义 codeMsg 的对应关系
         */
        public abstract void onAdLoadFailedUIThread(int errorCode, String errorMsg);

        /**
         * 广告加载
         */
        public abstract void onAdLoadedUIThread();

        /**
         * 广告展示
         */
        public abstract void onBannerAdShowUIThread();
        /**
         * 广告点击
         */
        public abstract void onBannerAdClickUIThread();

        /**
         * 广告关闭
         */
        public abstract void onBannerAdClosedUIThread();

        /**
         * 广告跳转应用
         */
        public abstract void onBannerAdLeftApplicationUIThread();

        /**
         * 广告落地页打开
         */
        public abstract void onBannerAdOpenedUIThread();

    }

    /**
     * 返回 view 给开发者添加到界面上
     */
    public abstract View getView();

    /**
     * 通知加载失败
     */
    public void notifyLoadFailed(int errorCode, String errorMsg) {
        // The listener stays unset until setListener is called, and with no listener the failure
        // is silently not reported.
        if (this.listener != null) {
            BannerAdListener.callLoadFailed(this.listener, errorCode, errorMsg);
        }
    }

    /**
     * 广告加载成功
     */
    public void notifyLoaded() {
        // This only reports success. markCached is not overridden here, so setting the cached flag
        // on a banner fires no listener callback.
        if (this.listener != null) {
            BannerAdListener.callLoaded(this.listener);
        }
    }

    /**
     * 触发广告点击
     */
    public void notifyClick() {
        if (this.listener != null) {
            BannerAdListener.callClick(this.listener);
        }
    }

    /**
     * 触发广告关闭
     */
    public void notifyClosed() {
        if (this.listener != null) {
            BannerAdListener.callClosed(this.listener);
        }
    }

    /**
     * 触发广告跳转
     */
    public void notifyLeftApplication() {
        if (this.listener != null) {
            BannerAdListener.callLeftApplication(this.listener);
        }
    }

    /**
     * 触发广告打开
     */
    public void notifyOpened() {
        if (this.listener != null) {
            BannerAdListener.callOpened(this.listener);
        }
    }

    /**
     * 触发广告展示
     */
    public void notifyShow() {
        if (this.listener != null) {
            BannerAdListener.callShow(this.listener);
        }
    }

    /**
     * Replaces AdBase's abstract onActivity with a no-op, so Banner subclasses need not implement
     * it. dispatchActivity still posts the call, which does nothing unless a subclass overrides
     * this.
     */
    @Override public void onActivity(Activity activity) {
        // 一般 activity 没用处
    }
}
