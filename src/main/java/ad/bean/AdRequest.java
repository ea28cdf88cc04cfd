package ad.bean;

public class AdRequest {
    /**
     * Starts false. No constructor here ever sets it.
     */
    public boolean valid;
}
