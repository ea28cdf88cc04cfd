/*
 * Rewarded video format of AdBase, wired like FullScreenAd. Notify methods skip the event when no
 * listener is set; otherwise they go through a static call helper whose private post method queues
 * the abstract UIThread callback with CBThreadUtils.runOnUIThread. markCached is overridden so the
 * cached flag is set first and the video-cached callback is posted after it. The reward outcome
 * travels in a RewardInfo. onActivity, resume, pause and the other AdBase hooks remain abstract
 * for concrete subclasses.
 */
package ad.bidding.api;

import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import ad.bean.RewardAdConfig;

import java.util.Map;

public abstract class RewardAd extends AdBase<RewardAdConfig, RewardAd.RewardAdListener> {

    /**
     * Mutable holder passed by reference. The posted Runnable captures the same object, so changes
     * made after notifyRewardVerify but before the callback runs are visible to the listener.
     */
    public static class RewardInfo {
        public String rewardName;
        public float rewardAmount;
        public Map<String, Object> customData;
        public boolean rewardVerify;// 是否正常验证

    }

    /**
     * Implementers supply ten callbacks whose names differ from the notify methods that trigger
     * them; for example, notifyRewardedShow reaches onRewardedAdShowUIThread through callShow.
     */
    public abstract static class RewardAdListener {

        /**
         * Private, so code outside RewardAd reaches it only through callLoadFailed. code and
         * message are final so the Runnable can capture them.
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

        private void postRewardClick() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onRewardClickUIThread();
                }
            });
        }

        /**
         * The info reference is captured as it is, so a null info reaches onRewardVerifyUIThread
         * as null.
         */
        private void postRewardVerify(final RewardInfo info) {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onRewardVerifyUIThread(info);
                }
            });
        }

        private void postRewardedClosed() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onRewardedAdClosedUIThread();
                }
            });
        }

        private void postRewardedShow() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onRewardedAdShowUIThread();
                }
            });
        }

        private void postSkipped() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onSkippedVideoUIThread();
                }
            });
        }

        private void postVideoComplete() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onVideoCompleteUIThread();
                }
            });
        }

        /**
         * This carries no code or message; only a load failure reports an error code.
         */
        private void postVideoError() {
            CBThreadUtils.runOnUIThread(new Runnable() {
                @Override public void run() {
                    onVideoErrorUIThread();
                }
            });
        }

        /**
         * 失败回调
         *
         * @param errorCode 需要外部自己定义 codeMsg 的对应关系
         */
        public abstract void onAdLoadFailedUIThread(int errorCode, String errorMsg);

        /**
         * 激励视频缓存好了（这时候可以开始播放了）
         */
        public abstract void onAdVideoCacheUIThread();

        /**
         * 广告加载成功
         */
        public abstract void onAdLoadedUIThread();

        /**
         * 广告展示
         */
        public abstract void onRewardedAdShowUIThread();

        /**
         * 广告激励结果验证
         */
        public abstract void onRewardVerifyUIThread(RewardInfo info);

        /**
         * 广告点击
         */
        public abstract void onRewardClickUIThread();

        /**
         * 广告关闭
         */
        public abstract void onRewardedAdClosedUIThread();

        /**
         * 视频跳过
         */
        public abstract void onSkippedVideoUIThread();

        /**
         * 视频播放完成
         */
        public abstract void onVideoCompleteUIThread();

        /**
         * 视频播放失败
         */
        public abstract void onVideoErrorUIThread();

        /**
         * No null check is made on the listener, so a null argument throws NullPointerException;
         * the notify methods guard against that.
         */
        public static void callLoaded(RewardAdListener listener) {
            listener.postLoaded();
        }

        public static void callLoadFailed(RewardAdListener listener, int code, String message) {
            listener.postLoadFailed(code, message);
        }

        public static void callVideoCached(RewardAdListener listener) {
            listener.postVideoCached();
        }

        public static void callShow(RewardAdListener listener) {
            listener.postRewardedShow();
        }

        /**
         * This is the only click path for this format; there is no callClick as in the other
         * formats.
         */
        public static void callRewardClick(RewardAdListener listener) {
            listener.postRewardClick();
        }

        public static void callRewardedClosed(RewardAdListener listener) {
            listener.postRewardedClosed();
        }

        public static void callVideoComplete(RewardAdListener listener) {
            listener.postVideoComplete();
        }

        public static void callVideoError(RewardAdListener listener) {
            listener.postVideoError();
        }

        public static void callRewardVerify(RewardAdListener listener, RewardInfo info) {
            listener.postRewardVerify(info);
        }

        public static void callSkipped(RewardAdListener listener) {
            listener.postSkipped();
        }
    }

    /**
     * When no listener is set, the failure is dropped silently.
     */
    public void notifyLoadFailed(int errorCode, String errorMsg) {
        if (this.listener != null) {
            RewardAdListener.callLoadFailed(this.listener, errorCode, errorMsg);
        }
    }

    public void notifyLoaded() {
        if (this.listener != null) {
            RewardAdListener.callLoaded(this.listener);
        }
    }

    /**
     * super.markCached runs first, so isCached is already true when onAdVideoCacheUIThread runs.
     * The flag is set even with no listener, but the callback is then skipped.
     */
    @Override
    public void markCached() {
        super.markCached();
        if (this.listener != null) {
            RewardAdListener.callVideoCached(this.listener);
        }
    }

    /**
     * This posts only onRewardVerifyUIThread; it does not post onVideoCompleteUIThread, which
     * needs its own notifyVideoComplete call.
     */
    public void notifyRewardVerify(RewardInfo info) {
        if (this.listener != null) {
            RewardAdListener.callRewardVerify(this.listener, info);
        }
    }

    public void notifyRewardClick() {
        if (this.listener != null) {
            RewardAdListener.callRewardClick(this.listener);
        }
    }

    public void notifyRewardedClosed() {
        if (this.listener != null) {
            RewardAdListener.callRewardedClosed(this.listener);
        }
    }

    public void notifyRewardedShow() {
        if (this.listener != null) {
            RewardAdListener.callShow(this.listener);
        }
    }

    /**
     * notifySkipped and notifyRewardedClosed post separate callbacks, and a subclass must call
     * each one it wants the listener to see.
     */
    public void notifySkipped() {
        if (this.listener != null) {
            RewardAdListener.callSkipped(this.listener);
        }
    }

    public void notifyVideoComplete() {
        if (this.listener != null) {
            RewardAdListener.callVideoComplete(this.listener);
        }
    }

    /**
     * Like all notify methods here, this leaves cached unchanged.
     */
    public void notifyVideoError() {
        if (this.listener != null) {
            RewardAdListener.callVideoError(this.listener);
        }
    }
}
