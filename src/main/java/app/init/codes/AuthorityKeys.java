/*
 * Constant strings for permission handling: names for authority categories, three numeric states
 * held as strings, and labels for what the user did on a permission prompt. None of the other
 * files here read them.
 */
package app.init.codes;

public class AuthorityKeys {

    public static final String SYSTEM_AUTHORITY = "system_authority";

    public static final String LOCATION_AUTHORIZE = "location_authorize";
    public static final String FILE_AUTHORIZE = "file_authorize";
    public static final String DEVICE_AUTHORIZE = "device_authorize";

    /**
     * The states are strings rather than ints, so they must be compared with equals, not ==.
     */
    public static final String STATE_ONE = "1";
    public static final String STATE_TWO = "2";
    public static final String STATE_THREE = "3";

    public static final String DEVICE_AUTHORITY = "device_authority";

    public static final String FORBID_SHOW = "forbid_show";//不展示

    public static final String CLICK_ALLOW = "click_allow";//点击允许
    public static final String CLICK_FORBID_ONE = "click_forbid_one";//点击不允许

    public static final String FORBID_NEVER_SHOW = "forbid_never_show";//点击不允许后不再展示

    public static final String CLICK_TO_SETUP = "click_to_setup";//点击前往进行系统
    public static final String CLICK_FORBID_TWO = "click_forbid_two";//点击禁止

}
