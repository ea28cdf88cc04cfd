package app.ad.callback;

/**
 * 激励视频回调
 */
public interface RewardAdEventListener extends AdShowListener {

    /**
     * 激励发放回调
     *
     * @param rewardVerify 是否验证通过
     * @param rewardAmount 如果通过，此参数代表成功激励的数量
     * @param rewardName   代表成功激励的名称
     */
    void onVerify(boolean rewardVerify, float rewardAmount, String rewardName);

    /**
     * 广告视频发生跳过回调
     */
    void onSkip();

}
