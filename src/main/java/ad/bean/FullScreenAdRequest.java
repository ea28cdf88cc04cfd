package ad.bean;

public class FullScreenAdRequest extends AdRequest {
    public String adId;
    public float price;
    public String extra;

    public FullScreenAdRequest(String adId, float price, String extra) {
        this.adId = adId;
        this.price = price;
        // A null extra is stored as "", so the field is non-null after construction.
        this.extra = extra == null ? "" : extra;
    }
}
