/*
 * Holds one process-wide on/off flag, starting off, behind a holder-based singleton.
 */
package ads.manager;

public class AlveNixAccountManager {

    private boolean enabled = false;

    public static AlveNixAccountManager getInstance() {
        return FlagHolder.get();
    }

    private AlveNixAccountManager() {
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public static class FlagHolder {
        /**
         * Created when FlagHolder is first loaded, which happens on the first getInstance call.
         */
        private static AlveNixAccountManager flag = new AlveNixAccountManager();

        public static AlveNixAccountManager get() {
            return flag;
        }
    }
}
