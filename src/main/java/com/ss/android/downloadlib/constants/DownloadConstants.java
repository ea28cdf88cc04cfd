/*
 * Central table of compile-time constants for the download flow: keys for extra and event data,
 * install-match and finish-reason codes, message codes, SharedPreferences file names, time
 * intervals in milliseconds, error texts and button click types. Nothing here holds state or runs
 * logic; every field is static final, so the int, long and String values are inlined into callers
 * at compile time and a change needs those callers rebuilt.
 */
package com.ss.android.downloadlib.constants;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @see DOWNLOAD_STATUS
 */
public class DownloadConstants {
    //start
    public static final int STATUS_START_DOWNLOAD = 1;
    //finish
    public static final int STATUS_DOWNLOAD_FINISH = 2;

    /**
     * Several keys share one literal, e.g. KEY_EXTRA_VALUE and EVENT_EXT_VALUE are both
     * "ext_value", and KEY_PACKAGE_NAME equals the package_name request field in
     * ComplianceConstants.
     */
    public static final String KEY_EXTRA_CLICK_ID = "clickid";

    public static final String KEY_EXTRA = "extra";

    public static final String KEY_QUICK_APP_ENABLE_SWITCH = "quick_app_enable_switch";

    public static final String KEY_QUICK_APP_CHECK_INTERNAL = "quick_app_check_internal";

    public static final String KEY_FORCE_UPDATE = "force_update";

    public static final String KEY_BACK_USE_SOFTREF_LISTENER = "back_use_softref_listener";


    public static final String KEY_NOTIFICATION_JUMP_URL = "notification_jump_url";

    public static final String KEY_EXTRA_INTENT_EXTRA = "intent_extra";

    public static final String KEY_EXTRA_JSON = "extra_json";

    public static final String KEY_LOG_EXTRA = "log_extra";

    public static final String KEY_OPEN_URL = "open_url";

    public static final String KEY_CID = "cid";

    public static final String KEY_IS_ENABLE_BACKDIALOG = "is_enable_backdialog";

    public static final String KEY_EXTRA_VALUE = "ext_value";

    public static final String KEY_ENABLE_SHOW_MINIAPP_DIALOG = "enable_miniapp_dialog";

    public static final String KEY_TOAST = "show_toast";

    public static final int EVENT_SOURCE_USER = 1; //用户触发

    public static final int EVENT_SOURCE_SDK_INSIDE = 2; //SDK内部自发调用

    public static final String KEY_PACKAGE_NAME = "package_name";

    public static final String KEY_VERSION_NAME = "version_name";

    public static final String KEY_EXTERNAL_ACTION = "external_action";

    public static final String KEY_AD_ID = "ad_id";

    public static final String KEY_REQ_ID = "req_id";

    public static final String KEY_BUSINESS_TYPE = "business_type";

    public static final String KEY_POSITION = "position";

    public static final String KEY_VALUE = "value";

    // market
    public static final String SCHEME_MARKET = "market";

    public static final String MARKET_IGNORE_INTERCEPT = "ignoreIntercept";

    /**
     * Install-result codes in the 3000 range: 3000, 3001 and 3002 grade a match (matched, may
     * match, not matched) and 3010/3011 grade the version (lower/higher); they are declared out of
     * numeric order.
     */
    public static final int INSTALL_FINISH_MAY_MATCH = 3001;
    public static final int INSTALL_FINISH_NOT_MATCHED = 3002;
    public static final int INSTALL_FINISH_MATCHED = 3000;

    public static final int INSTALL_FINISH_VERSION_HIGHER = 3011;
    public static final int INSTALL_FINISH_VERSION_LOWER = 3010;


    /**
     * Finish reasons are the strings "1" to "8" rather than ints, so they must be compared with
     * equals, not ==.
     */
    public static final String DOWNLOAD_FINISH_REASON_CLEAN_APP_CACHE = "1";
    public static final String DOWNLOAD_FINISH_REASON_CLEAN_DIALOG = "2";
    public static final String DOWNLOAD_FINISH_REASON_CANCEL_CLEAN = "3";
    public static final String DOWNLOAD_FINISH_REASON_SHOW_DIALOG_ERROR = "4";
    public static final String DOWNLOAD_FINISH_REASON_BEFORE_DOWNLOAD_ERROR = "5";
    public static final String DOWNLOAD_FINISH_REASON_BEFORE_DOWNLOAD_SUCCESS = "6";
    public static final String DOWNLOAD_FINISH_REASON_BEFORE_DOWNLOAD_CANCEL = "7";
    public static final String DOWNLOAD_FINISH_REASON_BEFORE_DOWNLOAD_NO_INIT = "8";

    /**
     * Message codes take 3, 4, 5 and 7, skipping 6; SOURCE retention means the grouping is gone
     * after compiling.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Message {
        int FROM_DOWNLOADER = 3;

        int QUICK_APP_BUTTON_CLICK = 4;

        int QUICK_APP_ITEM_CLICK = 5;

        int QUICK_APP_VIDEO_ITEM_CLICK = 7;
    }

    /**
     * Each literal below is distinct, so each names its own SharedPreferences file.
     */
    public static final String SP_DELAY_OPERATION_INFO = "sp_delay_operation_info";
    public static final String SP_CACHE_NAME = "sp_download_finish_cache";

    /**
     * One hour: 60*60*1000 = 3,600,000 ms, held as a long through the L suffix.
     */
    public static final long HOUR = 60 * 60 * 1000L;
    /**
     * Seven days: 24*60*60*1000 = 86,400,000 is computed in int, which stays below 2^31-1, then
     * *7L widens to long for 604,800,000 ms; both expiry intervals share this value.
     */
    public static final long DOWNLOAD_FILE_EXPIRE_INTERVAL = 24 * 60 * 60 * 1000 * 7L;
    public static final long DOWNLOAD_COMPLETE_FILE_EXPIRE_INTERVAL = 24 * 60 * 60 * 1000 * 7L;

    // SharedPreferences name
    public static final String SP_NAME = "sp_webview_ad_download_info";

    public static final String SP_ORDER_DOWNLOAD = "sp_order_download";

    public static final String SP_MD5 = "sp_ttdownloader_md5";

    public static final String SP_CLEAN = "sp_ttdownloader_clean";
    public static final String SP_ANTI_MI = "sp_a_b_c";
    public static final String SP_NAME_INSTALLED_APP = "sp_name_installed_app";

    public static final String SP_NAME_UNINSTALLED_APP = "sp_ad_install_back_dialog";

    public static final String SP_AD_DOWNLOAD_EVENT = "sp_ad_download_event";

    public static final String SP_NAME_MISC_CONFIG = "misc_config";

    public static final String SS_HOST = "apps.download-service.example";

    /**
     * Five minutes: 5*60*1000L = 300,000 ms, the same value as CLEAR_HANDLER_POOL_INTERVAL.
     */
    public static final long MAX_IDLE_HANDLE_LIVE_TIME = 5 * 60 * 1000L;

    public static final long CLEAR_HANDLER_POOL_INTERVAL = 5 * 60 * 1000L;

    //下载文件合法的最小chunk数
    public static final int MIN_CHUNK_COUNT = 1;

    public static final String ERROR_MSG_NO_SPACE_LEFT = "ENOSPC (No space left on device)";

    public static final String ERROR_MSG_NO_AVAILABLE_SPACE = "availableSpace <= 0";

    public static final String EVENT_SCENE = "scene";

    public static final String EVENT_EXT_VALUE = "ext_value";

    public static final String EVENT_LABEL_DELAY_INSTALL = "delay_install";

    public static final String EVENT_LABEL_OPTIMIZATION_CLEAN = "cleanup";

    // 空间优化的时间间隔
    public static final long DOWNLOAD_OPTIMIZATION_SPACE_INTERNAL = 10 * 60 * 1000;
    public static final int MSG_START_INSTALL = 200;

    /**
     * Standard MIME type for Android APK files.
     */
    public static final String MIME_APK = "application/vnd.android.package-archive";

    //显示清理空间弹窗失败时传参，无清理结果
    public static final int SHOW_CLEAN_SPACE_DIALOG_FAILURE_WITH_NO_SCAN_RESULT = 2;
    //显示清理空间弹窗失败时传参，开关为关
    public static final int SHOW_CLEAN_SPACE_DIALOG_FAILURE_WITH_SWITCH_OFF = 4;
    //显示清理空间弹窗失败时传参，状态不支持显示弹窗
    public static final int SHOW_CLEAN_SPACE_DIALOG_FAILURE_WITH_UNSUPPORT_STATUS = 3;
    //显示清理空间弹窗成功时传参
    public static final int SHOW_CLEAN_SPACE_DIALOG_SUCCESS = 1;

    /**
     * 0x01 equals 1, the same int as STATUS_START_DOWNLOAD and SHOW_CLEAN_SPACE_DIALOG_SUCCESS, so
     * these codes cannot be told apart by value alone.
     */
    public static final int MSG_STATUS_CHECK_INSTALL_BACKGROUD = 0x01;

    //打开 APP 弹窗的过期时间
    public static final long OPEN_APP_DIALOG_EXPIRED_TIME = HOUR;
    //安装等待时间
    public static final long DEFAULT_INSTALL_INTERVAL = 5 * 60 * 1000L;

    /**
     * Standard HTTP header name, spelled exactly as the header is sent.
     */
    public static final String USER_AGENT = "User-Agent";

    /**
     * 10*1000L = 10,000 ms, far shorter than the 300,000 ms DEFAULT_INSTALL_INTERVAL above.
     */
    public static final long DEFAULT_NEXT_INSTALL_MIN_INTERVAL = 10 * 1000L;

    //按钮点击类型
    public static final int BUTTON_CLICK_OPEN_WEBVIEW_TYPE = 1;
    public static final int BUTTON_CLICK_NORMAL_TYPE = 0;

    /**
     * Declares no members, and SOURCE retention drops it after compiling; the two STATUS_ ints at
     * the top are class fields, not members of it.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface DOWNLOAD_STATUS {
    }
}
