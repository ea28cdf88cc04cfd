/*
 * Requests a pop-up from RedPacketPopUpHelper only when the pop-up dialog config flag is on and
 * the user is logged in. sync checks the first condition and syncInternal checks the second, so a
 * call where either is false has no effect.
 */
package ads.manager;

public class SyncManager {

    public static SyncManager getInstance() {
        return SyncHolder.get();
    }

    private SyncManager() {
    }

    private void syncInternal() {
        AlveNixConfigManager configManager = AlveNixConfigManager.getInstance();
        if (!configManager.isLoggedIn()) {
            return;
        }

        RedPacketPopUpHelper.getInstance().requestPopUp();
    }

    public void sync() {
        AlveNixConfigManager configManager = AlveNixConfigManager.getInstance();
        if (configManager.isPopUpDialogEnabled()) {
            syncInternal();
        }
    }

    public static class SyncHolder {
        private static SyncManager sync = new SyncManager();

        public static SyncManager get() {
            return sync;
        }
    }
}
