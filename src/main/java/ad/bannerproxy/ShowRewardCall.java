/*
 * Callback given to ActivityRunner; when run, it passes the stored task's proxy, request and
 * listener to RewardAdProxy.callShowRewardAd.
 */
package ad.bannerproxy;

public class ShowRewardCall implements Runnable {
    public final RewardShowTask task;

    public ShowRewardCall(RewardShowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        RewardAdProxy.callShowRewardAd(task.proxy, task.reward, task.listener);
    }
}
