package ad.bean;

/**
 * Plain holder for a banner name and id. Nothing is validated.
 */
public class BannerAdRequest {

    public String name;
    public int id;

    public BannerAdRequest(String name, int id) {
        this.name = name;
        this.id = id;
    }
}
