/*
 * Holds the slot id for an interstitial request, stored as given without checks.
 */
package ad.bean;

public class InterstitialAdRequest {
    public String adSlotId;

    public InterstitialAdRequest(String adSlotId) {
        this.adSlotId = adSlotId;
    }
}
