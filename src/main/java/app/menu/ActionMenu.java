package app.menu;

/**
 * The actions a more-menu offers, by key.
 */
public class ActionMenu {
    public static final String SHARE = "share";
    public static final String DISLIKE = "dislike";
    public static final String COPY_LINK = "copy_link";
    public static final String SAVE = "save";
    public static final String PRIVACY_SETTING = "privacy_setting";
    public static final String BLOCK = "block";
    public static final String UNBLOCK = "unblock";
    public static final String REPORT = "report";

    /**
     * Gets the key of the action the user picked.
     */
    public interface ActionListener {
        void onAction(String action);
    }
}
