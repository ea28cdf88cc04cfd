package ad.bean;

/**
 * Plain holder for a banner placement id and refresh interval. Nothing is validated.
 */
public class BannerAdRequest {

    public String posId;
    public int refreshInterval;

    public BannerAdRequest(String posId, int refreshInterval) {
        this.posId = posId;
        this.refreshInterval = refreshInterval;
    }
}
