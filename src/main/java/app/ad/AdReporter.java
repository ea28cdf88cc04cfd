package app.ad;

import app.util2.Logger2;

/**
 * Notes ad slots a content list could not fill, with where the ads were meant to go.
 */
public class AdReporter {
    private static final AdReporter INSTANCE = new AdReporter();

    private AdReporter() {
    }

    public static AdReporter getInstance() {
        return INSTANCE;
    }

    public void reportFillFail(AdSlotInfo slot, int firstAdPos, int followAdSep, int followAdPos, int itemPosition) {
        Logger2.info("AdReporter", "fill fail: code=" + (slot == null ? null : slot.getCodeId())
                + " first=" + firstAdPos + " sep=" + followAdSep + " follow=" + followAdPos + " at=" + itemPosition);
    }
}
