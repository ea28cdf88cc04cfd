/*
 * Full-screen video format of AdBase, built like the banner. Notify methods check for a listener
 * and call a static helper, and that helper's private post method queues the abstract UIThread
 * callback through CBThreadUtils.runOnUIThread. Unlike BannerAd, it overrides markCached so that
 * marking the ad cached also raises the video-cached callback, and it carries a reward result in
 * FullScreenRewardInfo. It does not implement onActivity, so concrete subclasses must.
 */
package ad.bidding.api;

import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import ad.bean.FullScreenAdRequest;

import java.util.Map;

public abstract class FullScreenAd extends AdBase<FullScreenAdRequest, FullScreenAd.FullScreenAdListener> {

    /**
     * Plain mutable holder passed by reference. The posted Runnable keeps the same object, so
     * fields changed after notifyRewardVerify and before the callback runs are what the listener
     * sees.
     */
    public static class FullScreenRewardInfo {
        public String rewardName;
        public float rewardAmount;
        public Map<String, Object> customData;
        public boolean rewardVerify;// 是否正常验证
    }

    /**
     * Implementers supply ten abstract UIThread callbacks, and each one runs inside a Runnable
     * passed to CBThreadUtils.runOnUIThread.
     */
    public abstract static class FullScreenAdListener {

        /**
         * Private, so code outside FullScreenAd reaches it only through callLoadFailed. The final
         * parameters are captured by the Runnable.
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

        private void postVideoCached() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onAdVideoCacheUIThread();
                }
            });
        }

        /**
         * The info reference is captured, not copied, and a null info reaches
         * onFullScreenAdRewardVerifyUIThread as null.
         */
        private void postRewardVerify(final FullScreenRewardInfo info) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onFullScreenAdRewardVerifyUIThread(info);
                }
            });
        }

        private void postShow() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onFullScreenAdShowUIThread();
                }
            });
        }

        private void postClick() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onFullScreenAdClickUIThread();
                }
            });
        }

        private void postSkipped() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onFullScreenAdSkippedUIThread();
                }
            });
        }

        private void postClosed() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onFullScreenAdClosedUIThread();
                }
            });
        }

        private void postVideoComplete() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onFullVideoCompleteUIThread();
                }
            });
        }

        /**
         * Unlike postLoadFailed, this carries no code or message, so a playback failure is
         * reported only as an event.
         */
        private void postError() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onFullScreenAdErrorUIThread();
                }
            });
        }

        /**
         * 全屏视频缓存好了（这时候可以开始播放了）
         */
        public abstract void onAdVideoCacheUIThread();

        /**
         * 广告加载成功
         */
        public abstract void onAdLoadedUIThread();

        /**
         * 全屏视频结束，结果验证
         */
        public abstract void onFullScreenAdRewardVerifyUIThread(FullScreenRewardInfo info);

        /**
         * 全屏视频展示
         */
        public abstract void onFullScreenAdShowUIThread();

        /**
         * 全屏视频点击
         */
        public abstract void onFullScreenAdClickUIThread();

        /**
         * 全屏视频跳过（关闭）
         */
        public abstract void onFullScreenAdSkippedUIThread();

        /**
         * 全屏视频彻底关闭
         */
        public abstract void onFullScreenAdClosedUIThread();

        /**
         * 全屏视频播放完成
         */
        public abstract void onFullVideoCompleteUIThread();

        /**
         * 全屏视频播放失败
         */
        public abstract void onFullScreenAdErrorUIThread();

        /**
         * 失败回调
         *
         * @param errorCode 需要外部自己定义 codeMsg 的对应关系
         */
        public abstract void onAdLoadFailedUIThread(int errorCode, String errorMsg);

        /**
         * These static helpers exist because the post methods are private. They do not check for
         * null, so a null listener throws NullPointerException.
         */
        public static void callLoaded(FullScreenAdListener listener) {
            listener.postLoaded();
        }

        public static void callLoadFailed(FullScreenAdListener listener, int code, String message) {
            listener.postLoadFailed(code, message);
        }

        public static void callVideoCached(FullScreenAdListener listener) {
            listener.postVideoCached();
        }

        public static void callShow(FullScreenAdListener listener) {
            listener.postShow();
        }

        public static void callClick(FullScreenAdListener listener) {
            listener.postClick();
        }

        public static void callClosed(FullScreenAdListener listener) {
            listener.postClosed();
        }

        public static void callVideoComplete(FullScreenAdListener listener) {
            listener.postVideoComplete();
        }

        public static void callError(FullScreenAdListener listener) {
            listener.postError();
        }

        public static void callSkipped(FullScreenAdListener listener) {
            listener.postSkipped();
        }

        public static void callRewardVerify(FullScreenAdListener listener, FullScreenRewardInfo info) {
            listener.postRewardVerify(info);
        }
    }

    /**
     * With no listener set, the failure is not reported anywhere and no exception is raised.
     */
    public void notifyLoadFailed(int errorCode, String errorMsg) {
        if (this.listener != null) {
            FullScreenAdListener.callLoadFailed(this.listener, errorCode, errorMsg);
        }
    }

    /**
     * notifyLoaded and markCached are separate steps. A subclass calls notifyLoaded for the load
     * result and markCached for the video-cached state, and only markCached sets the flag.
     */
    public void notifyLoaded() {
        if (this.listener != null) {
            FullScreenAdListener.callLoaded(this.listener);
        }
    }

    public void notifyClick() {
        if (this.listener != null) {
            FullScreenAdListener.callClick(this.listener);
        }
    }

    /**
     * super.markCached runs first, so by the time onAdVideoCacheUIThread runs, isCached already
     * returns true. The flag is set whether or not a listener exists; the callback is posted only
     * when one is set.
     */
    @Override
    public void markCached() {
        super.markCached();
        if (this.listener != null) {
            FullScreenAdListener.callVideoCached(this.listener);
        }
    }

    public void notifyRewardVerify(FullScreenRewardInfo info) {
        if (this.listener != null) {
            FullScreenAdListener.callRewardVerify(this.listener, info);
        }
    }

    public void notifyShow() {
        if (this.listener != null) {
            FullScreenAdListener.callShow(this.listener);
        }
    }

    /**
     * notifySkipped and notifyClosed post different callbacks, and neither one changes the cached
     * flag or any other state here.
     */
    public void notifySkipped() {
        if (this.listener != null) {
            FullScreenAdListener.callSkipped(this.listener);
        }
    }

    public void notifyClosed() {
        if (this.listener != null) {
            FullScreenAdListener.callClosed(this.listener);
        }
    }

    public void notifyVideoComplete() {
        if (this.listener != null) {
            FullScreenAdListener.callVideoComplete(this.listener);
        }
    }

    /**
     * Like every notify method here, this does not reset cached.
     */
    public void notifyError() {
        if (this.listener != null) {
            FullScreenAdListener.callError(this.listener);
        }
    }
}
