package ad.bean;

public class RewardAdConfig extends AdRequest {
    public String posId;
    public float rewardAmount;
    public String rewardName;
    public boolean muted;

    public RewardAdConfig(String posId, float rewardAmount, String rewardName, boolean muted) {
        this.posId = posId;
        this.rewardAmount = rewardAmount;
        // A null reward name becomes "". muted is always passed explicitly.
        this.rewardName = rewardName == null ? "" : rewardName;
        this.muted = muted;
    }
}
