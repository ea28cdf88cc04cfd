package ad.bean;

public class RewardAdConfig extends AdRequest {
    public String adId;
    public float price;
    public String extra;
    public boolean enabled;

    public RewardAdConfig(String adId, float price, String extra, boolean enabled) {
        this.adId = adId;
        this.price = price;
        // A null extra becomes "". enabled is always passed explicitly, unlike AdInitConfig, where
        // it defaults to true.
        this.extra = extra == null ? "" : extra;
        this.enabled = enabled;
    }
}
