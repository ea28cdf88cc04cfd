/*
 * Moves older settings from three named preference files into the default preference store under
 * new keys. The single instance is built lazily on the first getInstance call. Its constructor
 * reads five values through the config manager's context, so that context must be set up first.
 * save writes only values that differ from their defaults, so absent legacy data leaves the target
 * keys untouched.
 */
package lucky.settings;

import android.content.Context;
import android.text.TextUtils;

import com.bytedance.ug.sdk.alvenix.utils.SharePrefHelper;

import ads.manager.AlveNixConfigManager;

public class HistoryDataUpgrader {
    private boolean inviteCodeUploaded;
    private String inviteCode;
    private long nextProfitRemindTime;
    private boolean redPacketGuideShown;
    private String initSettings;
    private SharePrefHelper polarisPrefs;
    private SharePrefHelper redPacketPrefs;
    private SharePrefHelper invitePrefs;

    /**
     * The values are read only once, so later changes to the old files are not seen by save.
     */
    private HistoryDataUpgrader() {
        Context appContext = AlveNixConfigManager.getInstance().getContext();
        polarisPrefs = SharePrefHelper.getInstance(appContext, "polaris_setting");
        redPacketPrefs = SharePrefHelper.getInstance(appContext, "red_packet");
        invitePrefs = SharePrefHelper.getInstance(appContext, "invitation_code_sp");

        redPacketGuideShown = polarisPrefs.getPref("key_redpacket_guide_has_show", false);
        initSettings = redPacketPrefs.getPref("red_packet_settings", "");
        inviteCodeUploaded = invitePrefs.getPref("invitation_code_upload_succeed_flag", false);
        inviteCode = invitePrefs.getPref("invitation_code", "");
        nextProfitRemindTime = polarisPrefs.getPref("last_update_profit_remind_config_time", 0);
    }

    /**
     * The holder class delays construction until first use, and JVM class initialization makes it
     * happen once even with concurrent callers.
     */
    public static class SingletonHolder {
        private static final HistoryDataUpgrader INSTANCE = new HistoryDataUpgrader();

        public static HistoryDataUpgrader get() {
            return INSTANCE;
        }
    }

    public static HistoryDataUpgrader getInstance() {
        return SingletonHolder.get();
    }

    public void save() {
        // A zero or negative time counts as never set and is skipped.
        if (nextProfitRemindTime > 0L) {
            SharePrefHelper.getInstance().setPref("key_next_profit_remind_time", nextProfitRemindTime);
        }

        if (!TextUtils.isEmpty(inviteCode)) {
            SharePrefHelper.getInstance().setPref("key_invite_code_cache", inviteCode);
        }

        // Only true flags are copied, so a false legacy value never overwrites a true already in
        // the new store.
        if (inviteCodeUploaded) {
            SharePrefHelper.getInstance().setPref("key_had_upload_invite_code", true);
        }

        if (!TextUtils.isEmpty(initSettings)) {
            SharePrefHelper.getInstance().setPref("init_settings", initSettings);
        }

        if (redPacketGuideShown) {
            SharePrefHelper.getInstance().setPref("key_had_try_show_big_red_packet", true);
        }

    }
}
