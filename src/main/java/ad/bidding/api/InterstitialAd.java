/*
 * Interstitial format of AdBase, following the same chain as the other formats. A subclass calls a
 * notify method, which skips the event when no listener is set and otherwise calls a static
 * helper. That helper's private post method queues the listener's abstract UIThread callback with
 * CBThreadUtils.runOnUIThread. It adds no state of its own and keeps AdBase's markCached, so
 * marking the ad cached only sets the flag and fires no callback. onActivity stays abstract, so
 * concrete subclasses must implement it.
 */
package ad.bidding.api;

import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import ad.bean.InterstitialAdRequest;

public abstract class InterstitialAd extends AdBase<InterstitialAdRequest, InterstitialAd.InterstitialAdListener> {

    /**
     * Implementers supply seven callbacks: load failed, loaded, show, click, closed, left
     * application and opened. Each one is invoked from a Runnable passed to
     * CBThreadUtils.runOnUIThread.
     */
    public abstract static class InterstitialAdListener {

        /**
         * Private, so code outside InterstitialAd triggers it only via callLoadFailed. The final
         * parameters let the Runnable capture them.
         */
        private void postLoadFailed(final int code, final String message) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onAdLoadFailedUIThread(code, message);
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

        private void postClick() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onInterstitialAdClickUIThread();
                }
            });
        }

        private void postClosed() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onInterstitialAdClosedUIThread();
                }
            });
        }

        private void postLeftApplication() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onInterstitialAdLeftApplicationUIThread();
                }
            });
        }

        private void postOpened() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onInterstitialAdOpenedUIThread();
                }
            });
        }

        private void postShow() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onInterstitialAdShowUIThread();
                }
            });
        }

        /**
         * These helpers do not null-check the listener, so callers outside the notify methods must
         * pass a non-null one or get a NullPointerException.
         */
        public static void callLoaded(InterstitialAdListener listener) {
            listener.postLoaded();
        }

        public static void callLoadFailed(InterstitialAdListener listener, int code, String message) {
            listener.postLoadFailed(code, message);
        }

        public static void callShow(InterstitialAdListener listener) {
            listener.postShow();
        }

        public static void callClick(InterstitialAdListener listener) {
            listener.postClick();
        }

        public static void callClosed(InterstitialAdListener listener) {
            listener.postClosed();
        }

        public static void callOpened(InterstitialAdListener listener) {
            listener.postOpened();
        }

        public static void callLeftApplication(InterstitialAdListener listener) {
            listener.postLeftApplication();
        }

        /**
         * 失败回调
         *
         * @param errorCode 需要外部自己定义 codeMsg 的对应关系
         */
        public abstract void onAdLoadFailedUIThread(int errorCode, String errorMsg);

        /**
         * 广告展示
         */
        public abstract void onInterstitialAdShowUIThread();

        /**
         * 广告点击
         */
        public abstract void onInterstitialAdClickUIThread();

        /**
         * 广告关闭
         */
        public abstract void onInterstitialAdClosedUIThread();

        /**
         * 广告跳转应用
         */
        public abstract void onInterstitialAdLeftApplicationUIThread();

        /**
         * 广告落地页打开
         */
        public abstract void onInterstitialAdOpenedUIThread();

        /**
         * Unlike the reward and full-screen listeners, this listener has no video-cached callback.
         */
        public abstract void onAdLoadedUIThread();
    }

    /**
     * Each notify method reads the listener field at call time, so a listener set after the event
     * has happened does not receive it.
     */
    public void notifyLoadFailed(int errorCode, String errorMsg) {
        if (this.listener != null) {
            InterstitialAdListener.callLoadFailed(this.listener, errorCode, errorMsg);
        }
    }

    public void notifyLoaded() {
        if (this.listener != null) {
            InterstitialAdListener.callLoaded(this.listener);
        }
    }

    public void notifyClick() {
        if (this.listener != null) {
            InterstitialAdListener.callClick(this.listener);
        }
    }

    public void notifyClosed() {
        if (this.listener != null) {
            InterstitialAdListener.callClosed(this.listener);
        }
    }

    /**
     * Left-application and opened are separate events with separate callbacks, and reporting one
     * does not post the other.
     */
    public void notifyLeftApplication() {
        if (this.listener != null) {
            InterstitialAdListener.callLeftApplication(this.listener);
        }
    }

    public void notifyOpened() {
        if (this.listener != null) {
            InterstitialAdListener.callOpened(this.listener);
        }
    }

    /**
     * There is no ordering check against loading. The listener receives
     * onInterstitialAdShowUIThread whenever a subclass calls this, whether or not notifyLoaded ran
     * first.
     */
    public void notifyShow() {
        if (this.listener != null) {
            InterstitialAdListener.callShow(this.listener);
        }
    }
}
