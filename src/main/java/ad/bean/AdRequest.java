package ad.bean;

public class AdRequest {
    /**
     * Starts false. No constructor here ever sets it; the caller sets it for a landscape slot.
     */
    public boolean landscape;
}
