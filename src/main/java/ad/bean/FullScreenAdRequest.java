package ad.bean;

public class FullScreenAdRequest extends AdRequest {
    public String adId;
    public float rewardAmount;
    public String rewardName;

    public FullScreenAdRequest(String adId, float rewardAmount, String rewardName) {
        this.adId = adId;
        this.rewardAmount = rewardAmount;
        // A null reward name is stored as "", so the field is non-null after construction.
        this.rewardName = rewardName == null ? "" : rewardName;
    }
}
