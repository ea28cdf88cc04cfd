/* Stand-in for the analytics SDK's com.bytedance.applog.IOaidObserver (not to be had): told the device's OAID once it is read. */
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    /** The OAID as read from the device; id is null where the device has no OAID provider. */
    class Oaid {
        public final String id;

        public Oaid(String id) {
            this.id = id;
        }
    }
}
