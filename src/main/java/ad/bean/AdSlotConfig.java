package ad.bean;

/**
 * Load request of a native express ad: the network's placement id, the expected width and height
 * (0 or less leaves that side to the network) and how many ads to load.
 */
public class AdSlotConfig {
    public String placementId;
    public int expectWidth;
    public int expectHeight;
    public int adCount;

    public AdSlotConfig(String placementId, int expectWidth, int expectHeight, int adCount) {
        this.placementId = placementId;
        this.expectWidth = expectWidth;
        this.expectHeight = expectHeight;
        this.adCount = adCount;
    }
}
