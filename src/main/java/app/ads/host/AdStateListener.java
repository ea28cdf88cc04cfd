/*
 * Callback contract receiving an AdItem when it opens and when it closes.
 */
package app.ads.host;

import app.h5.timing.AdItem;

public interface AdStateListener {
    void onOpen(AdItem item);

    void onClose(AdItem item);
}
