/*
 * Caches the signed-in account in memory and saves it to private SharedPreferences, and for guest
 * logins also to an AES-encrypted JSON file on external storage. saveUserData is the write path:
 * it carries over the mobile and galaxy_open_id from the previous user, marks the user logged in
 * only when login_type and token are both non-empty, and writes the user JSON under its open_id
 * along with the last-open_id pointer. It then mirrors the user to the SD file and stores the uid.
 * Reads go through getCurrentUserLocal, which rebuilds sCurrentUser on demand from the entry the
 * last open_id names, and every query such as isLogined or isVisitor depends on it.
 */
package com.ss.union.game.sdk.core.base.account;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant.LoginType;
import com.ss.union.game.sdk.core.base.account.model.User;
import com.ss.union.game.sdk.core.base.account.model.VisitorUser;
import com.ss.union.game.sdk.core.base.uid.LGUidDataUtil;

import app.util.AppContext;
import app.util.FileUtil;
import app.util.AesCipher;
import app.util.PermissionUtil;
import app.util.StorageUtil;
import app.util.StringUtil;
import app.util.log.Logger2;

import java.io.File;

import org.json.JSONObject;

/**
 * @Description 账号信息本地缓存
 */
public class LGAccountDataUtil {

    /**
     * In-memory copy of the current user: null until loaded from preferences or set by
     * saveUserData, and reset to null by clearLocalUserData. Every getter reads it first, so a
     * preferences entry written by other means is not seen while this is non-null.
     */
    private static User sCurrentUser;

    /**
     * Name of the private preferences file; it holds one JSON entry per open_id plus the
     * bookkeeping keys below.
     */
    private static final String LG_USER_INFO = "LG_USER_INFO";
    private static final String KEY_LAST_LOGIN_MOBILE = "LAST_MOBILE";
    /**
     * Points at the open_id whose JSON entry getCurrentUserLocal loads.
     */
    private static final String KEY_LAST_LOGIN_OPENID = "LAST_OPEN_ID";
    /**
     * Passed to AesCipher both when encrypting and when decrypting the SD file, so the two sides
     * must keep the same value.
     */
    private static final String AES_KEY = "";

    /**
     * A stored or restored user is usable only when both token and open_id are non-empty; a null
     * wrapper or a null inner user also fails.
     */
    private static boolean checkUserValid(VisitorUser visitorUser) {
        if (visitorUser == null || visitorUser.user == null) {
            return false;
        }
        User user = visitorUser.user;

        if (TextUtils.isEmpty(user.token) || TextUtils.isEmpty(user.open_id)) {
            return false;
        }
        return true;
    }

    // 清除当前用户本地缓存数据
    public static void clearLocalUserData() {
        // clear() removes every key in the file, not just the current user's entry, so other
        // accounts saved under their open_ids and any mobile-to-open_id mappings are dropped too.
        SharedPreferences preferences = getUserInfoSp();
        if (preferences != null) {
            preferences.edit().clear().apply();
        }
        // The cache is cleared after the preferences, so a later getCurrentUserLocal finds no last
        // open_id and returns null.
        sCurrentUser = null;
        clearUserDataInSDCard();
        LGUidDataUtil.clearUid();
    }

    public static void clearUserDataInSDCard() {
        clearUserDataInSDCard(AppContext.getContext());
    }

    /**
     * Once sCurrentUser is set it is returned as-is. If no last open_id is stored, or parsing
     * fails (an open_id with no entry yields "", and new JSONObject("") throws), the result stays
     * null.
     */
    public static User getCurrentUserLocal() {
        if (sCurrentUser == null) {
            String lastLoginOpenId = getCurrentUserOpenId();
            if (!TextUtils.isEmpty(lastLoginOpenId)) {
                try {
                    sCurrentUser = User.parseUser(new JSONObject(getUserInfoSp().getString(lastLoginOpenId, "")));
                    // The stored is_login flag is kept unless login_type or token is empty, in
                    // which case the user is forced logged-out, the same rule saveUserData
                    // applies.
                    if (TextUtils.isEmpty(sCurrentUser.login_type) || TextUtils.isEmpty(sCurrentUser.token)) {
                        sCurrentUser.mIsLogin = false;
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return sCurrentUser;
    }

    public static String getCurrentUserOpenId() {
        return getUserInfoSp().getString(KEY_LAST_LOGIN_OPENID, "");
    }

    public static String getLoginToken() {
        User user = getCurrentUserLocal();
        return user != null ? user.token : "";
    }

    public static String getLoginType() {
        User user = getCurrentUserLocal();
        return user != null ? user.login_type : "";
    }

    public static String getMobileWithRegular(String mobile) {
        try {
            mobile = mobile.replaceAll("", "$1****$2");
        } catch (Exception exception) {
        }
        return mobile;
    }

    /**
     * Builds a path under a hidden .light_game folder at the external storage root; the file name
     * comes from StringUtil.encode of the package name plus a suffix.
     */
    private static String getSaveVisitorFileName(Context context) {
        String fileName = StringUtil.encode(context.getPackageName() + "_visitor_account_info");
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + ".light_game" + File.separator + fileName;

        return filePath;
    }

    /**
     * Opened from the application context on each call; every reader and writer in this class uses
     * this one file.
     */
    public static SharedPreferences getUserInfoSp() {
        return AppContext.getContext().getSharedPreferences(LG_USER_INFO, Context.MODE_PRIVATE);
    }

    public static boolean isAdult() {
        User user = getCurrentUserLocal();
        if (user == null) {
            return false;
        }
        return user.is_adult;
    }

    /**
     * Compares the stored login_type string to the enum's name, so with no user (empty type) this
     * gives false.
     */
    public static boolean isDyLogin() {
        return LoginType.LOGIN_TYPE_DY.getName().equals(getLoginType());
    }

    /**
     * With no loaded user this reports true, while the other flag getters default to false.
     */
    public static boolean isFirstLogin() {
        User user = getCurrentUserLocal();
        if (user == null) {
            return true;
        }
        return user.isFirstLogin;
    }

    public static boolean isIdentifyValidated() {
        User user = getCurrentUserLocal();
        if (user == null) {
            return false;
        }
        return user.is_identify_validated;
    }

    public static boolean isLogined() {
        User user = getCurrentUserLocal();
        return user != null && user.mIsLogin;
    }

    public static boolean isVisitor() {
        return LoginType.LOGIN_TYPE_GUEST.getName().equals(getLoginType());
    }

    /**
     * Returns a guest record only when storage is mounted, read permission is granted, the file
     * decrypts to JSON and checkUserValid passes. Any failure, including a read or decrypt
     * exception, yields null.
     */
    public static VisitorUser readUserDataFromSD(Context context) {
        if (StorageUtil.getState().equals(Environment.MEDIA_MOUNTED) &&
                PermissionUtil.hasPermission(context, "android.permission.READ_EXTERNAL_STORAGE")) {
            Logger2.error("Account 帐号", "readUserDataFromSD()");
            try {
                String finalJsonString = FileUtil.readFile(getSaveVisitorFileName(context));

                if (!TextUtils.isEmpty(finalJsonString)) {
                    String jsonString = AesCipher.decrypt(finalJsonString, AES_KEY);
                    if (!TextUtils.isEmpty(jsonString)) {
                        JSONObject jsonObject = new JSONObject(jsonString);
                        VisitorUser visitorUser = VisitorUser.fromJSON(jsonObject);
                        if (checkUserValid(visitorUser)) {
                            return visitorUser;
                        }
                    }

                }
            } catch (Exception exception) {
                Logger2.error("Account 帐号", "Exception:" + Log.getStackTraceString(exception));
            }
        }
        return null;
    }

    /**
     * Acts only on an already-loaded sCurrentUser; if nothing has been read yet, the update is
     * dropped without any effect.
     */
    public static void refreshRealNameInfoAndSave(boolean identify, boolean is_adult) {
        if (sCurrentUser != null) {
            sCurrentUser.is_identify_validated = identify;
            sCurrentUser.is_adult = is_adult;

            saveUserData(sCurrentUser);
        }
    }

    // 保存用户信息
    public static void saveUserData(User user) {
        if (user == null) {
            Logger2.error("Account 帐号", "saveUserData user is null...");
            return;
        }

        // The previous user is read before sCurrentUser is replaced below, and this call also
        // loads it from preferences if it is not cached yet.
        User oldUser = getCurrentUserLocal();

        // A known mobile is kept when the new login carries none; for example, a guest login after
        // a phone login still saves the old number.
        if (TextUtils.isEmpty(user.mobile) && oldUser != null && !TextUtils.isEmpty(oldUser.mobile)) {
            user.mobile = oldUser.mobile;
        }

        // galaxy_open_id is carried over only when the same open_id logs in again; a different
        // account keeps whatever it arrived with.
        if (sCurrentUser != null && user.open_id != null
                && user.open_id.equals(sCurrentUser.open_id) && TextUtils.isEmpty(user.galaxy_open_id)) {
            user.galaxy_open_id = sCurrentUser.galaxy_open_id;
        }
        // The user is marked logged in first, then downgraded if login_type or token is empty, so
        // a user without a token is stored with is_login false.
        user.mIsLogin = true;
        sCurrentUser = user;
        if (TextUtils.isEmpty(sCurrentUser.login_type) || TextUtils.isEmpty(sCurrentUser.token)) {
            sCurrentUser.mIsLogin = false;
        }

        SharedPreferences.Editor e = getUserInfoSp().edit();

        // Each account's JSON is stored under its own open_id, and the last-open_id key is moved
        // to it; that key is what getCurrentUserLocal reads next time.
        e.putString(user.open_id, user.toJson().toString());
        e.putString(KEY_LAST_LOGIN_OPENID, user.open_id);
        if (!TextUtils.isEmpty(user.mobile)) {
            e.putString(KEY_LAST_LOGIN_MOBILE, user.mobile);
            // 本机一键登录时，以手机号为key保存Openid
            if (user.login_type != null && user.login_type.equals(LoginType.LOGIN_TYPE_CLOUD_PHONE.getName())) {
                e.putString(user.mobile, user.open_id);
            }
        }
        // apply() writes asynchronously, but sCurrentUser already holds the new user, so reads in
        // this process see it at once.
        e.apply();
        // Wrapped with tokenValid true; saveUserData2SD then writes it only for a guest with both
        // a token and an open_id.
        VisitorUser visitorUserUser = new VisitorUser(user, true);
        saveUserData2SD(AppContext.getContext(), visitorUserUser);

        LGUidDataUtil.saveUid(user.uid);

    }

    /**
     * Writes only guest accounts. Another login type, an invalid user, unmounted storage or
     * missing write permission each return without touching the file, so an older guest file stays
     * in place.
     */
    public static void saveUserData2SD(Context context, VisitorUser visitorUser) {
        if (!checkUserValid(visitorUser)) {
            return;
        }
        if (!StorageUtil.getState().equals(Environment.MEDIA_MOUNTED) ||
                !PermissionUtil.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return;
        }

        if (!LoginType.LOGIN_TYPE_GUEST.getName().equals(visitorUser.user.login_type)) {
            return;
        }
        try {
            String filePath = getSaveVisitorFileName(context);
            String jsonString = visitorUser.toJSON().toString();
            // The encrypted JSON carries every User field plus the token_valid flag added by
            // VisitorUser.
            String finalJsonString = AesCipher.encrypt(jsonString, AES_KEY);
            FileUtil.writeFile(finalJsonString, filePath);

            Logger2.error("Account 帐号", "saveUserData2SD():filePath" + new File(filePath).getName() + ",user:" + visitorUser.user.nick_name);
        } catch (Exception exception) {
            Logger2.error("Account 帐号", "Exception:" + Log.getStackTraceString(exception));
        }
    }

    /**
     * Errors are logged, not thrown, so clearLocalUserData goes on to clear the uid afterwards.
     */
    private static void clearUserDataInSDCard(Context context) {
        try {
            String filePath = getSaveVisitorFileName(context);
            FileUtil.deleteFile(filePath);
        } catch (Exception exception) {
            Logger2.error("Account 帐号", "Exception:" + exception);
        }
    }

}
