/*
 * Account model that moves between JSON (parseUser/toJson, used for preferences and the SD file),
 * an Android Parcel, and a readable string. Several JSON keys differ from the field names (token
 * is saved as auto_login_token, is_identify_validated as has_identify_validated), so both
 * directions must go through the KEY_ constants. parseUser also copies the whole JSON into SpUtils
 * when a LOGIN_TYPE_DY user carries a non-empty third_party_scope array.
 */
package com.ss.union.game.sdk.core.base.account.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Log;

import com.ss.union.game.sdk.core.base.account.constant.LGAccountConstant.LoginType;

import app.util.SpUtils;
import app.util.log.Logger2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @User 用户信息model
 */

public class User implements Parcelable {

    /**
     * Rebuilds a User through the Parcel constructor, which must read the fields in the order
     * writeToParcel writes them.
     */
    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };


    public String token;
    public String open_id;
    public String third_party_open_id;
    public String login_type; // 登录类型 0：一键登录（手机号），1：游客 2：头条登录 3.抖音登录 4.云S登录 5.微信登录
    public String nick_name;
    public String avatar;
    public String galaxy_open_id;
    public String access_token;
    public String refresh_token;
    public String mobile;
    /**
     * Boxed so that having no uid (null) stays distinct from 0; parseUser leaves it null when the
     * key is absent, and the parcel format writes a presence byte for it.
     */
    public Long uid;
    /**
     * Login flag that LGAccountDataUtil forces to false whenever login_type or token is empty.
     */
    public boolean mIsLogin;
    public boolean is_identify_validated;// 是否完成实名认证
    public boolean is_adult; // true 成年人，false 未成年人
    public boolean isFirstLogin;// 是否是第一次登陆

    public static final String KEY_LOGIN_TOKEN = "auto_login_token";// 登陆token
    public static final String KEY_OPEN_ID = "open_id";
    public static final String KEY_THIRD_PARTY_OPEN_ID = "third_party_open_id";
    /**
     * Read only by parseUser; toJson never writes this key.
     */
    public static final String KEY_THIRD_PARTY_SCOPE = "third_party_scope";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_LOGIN_TYPE = "login_type";
    public static final String KEY_IS_LOGIN = "is_login";
    public static final String KEY_NICK_NAME = "nickname";
    public static final String KEY_IS_FIRST_LOGIN = "first_login";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_GALAXY_OPEN_ID = "galaxy_open_id";
    public static final String KEY_UID = "uid";
    public static final String KEY_ACCESS_TOKEN = "access_token";
    public static final String KEY_REFRESH_TOKEN = "refresh_token";
    public static final String KEY_IS_IDENTIFY_VALIDATED = "has_identify_validated";
    public static final String KEY_IS_ADULT = "is_adult";

    /**
     * Missing keys give empty strings and false flags; open_id uses the one-argument optString,
     * which also falls back to an empty string.
     */
    public static User parseUser(JSONObject json) {
        User user = new User();
        user.token = json.optString(KEY_LOGIN_TOKEN, "");
        user.open_id = json.optString(KEY_OPEN_ID);
        user.third_party_open_id = json.optString(KEY_THIRD_PARTY_OPEN_ID, "");
        user.login_type = json.optString(KEY_LOGIN_TYPE, "");
        user.mIsLogin = json.optBoolean(KEY_IS_LOGIN, false);
        user.nick_name = json.optString(KEY_NICK_NAME, "");
        user.avatar = json.optString(KEY_AVATAR, "");
        user.mobile = json.optString(KEY_MOBILE, "");
        user.is_adult = json.optBoolean(KEY_IS_ADULT, false);
        user.is_identify_validated = json.optBoolean(KEY_IS_IDENTIFY_VALIDATED, false);
        user.isFirstLogin = json.optBoolean(KEY_IS_FIRST_LOGIN, false);
        user.galaxy_open_id = json.optString(KEY_GALAXY_OPEN_ID, "");
        user.access_token = json.optString(KEY_ACCESS_TOKEN, "");
        user.refresh_token = json.optString(KEY_REFRESH_TOKEN, "");
        // uid is set only when the key exists, so an absent key leaves it null; a value that is
        // present but not numeric becomes 0.
        if (json.has(KEY_UID)) {
            user.uid = json.optLong(KEY_UID, 0L);
        }
        JSONArray thirdPartyScope = json.optJSONArray(KEY_THIRD_PARTY_SCOPE);
        // The scope is cached only for a LOGIN_TYPE_DY user with at least one scope entry, and the
        // value saved is the entire user JSON, not just the array.
        if (LoginType.LOGIN_TYPE_DY.getName().equals(user.login_type) && thirdPartyScope != null && thirdPartyScope.length() > 0) {
            SpUtils.getInstance().putString(KEY_THIRD_PARTY_SCOPE, json.toString());
        }
        return user;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // Null fields are passed as they are; org.json's put with a null value removes the
            // key, so a null uid is simply absent and parseUser later leaves uid null.
            json.put(KEY_IS_LOGIN, mIsLogin);
            json.put(KEY_OPEN_ID, open_id);
            json.put(KEY_THIRD_PARTY_OPEN_ID, third_party_open_id);
            json.put(KEY_LOGIN_TOKEN, token);
            json.put(KEY_LOGIN_TYPE, login_type);
            json.put(KEY_NICK_NAME, nick_name);
            json.put(KEY_AVATAR, avatar);
            json.put(KEY_MOBILE, mobile);
            json.put(KEY_IS_ADULT, is_adult);
            json.put(KEY_IS_IDENTIFY_VALIDATED, is_identify_validated);
            json.put(KEY_IS_FIRST_LOGIN, isFirstLogin);
            json.put(KEY_GALAXY_OPEN_ID, galaxy_open_id);
            json.put(KEY_UID, uid);
            json.put(KEY_ACCESS_TOKEN, access_token);
            json.put(KEY_REFRESH_TOKEN, refresh_token);
        } catch (JSONException e) {
            Logger2.error("Account 帐号", "toJson JSONException:" + Log.getStackTraceString(e));
        }

        return json;
    }

    @Override
    public String toString() {
        return "User{" +
                "nick_name='" + nick_name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", token='" + token + '\'' +
                ", open_id='" + open_id + '\'' +
                ", third_party_open_id='" + third_party_open_id + '\'' +
                ", login_type='" + login_type + '\'' +
                ", mIsLogin=" + mIsLogin +
                ", mobile='" + mobile + '\'' +
                ", is_identify_validated=" + is_identify_validated +
                ", is_adult=" + is_adult +
                ", isFirstLogin=" + isFirstLogin +
                ", galaxy_open_id='" + galaxy_open_id + '\'' +
                ", uid=" + uid +
                ", access_token='" + access_token + '\'' +
                ", refresh_token='" + refresh_token + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the parcel format: strings and flag bytes interleave exactly as the Parcel
        // constructor reads them, so a new field has to go into both methods at the same position.
        dest.writeString(this.token);
        dest.writeString(this.open_id);
        dest.writeString(this.third_party_open_id);
        dest.writeString(this.login_type);
        dest.writeString(this.nick_name);
        dest.writeString(this.avatar);
        dest.writeByte(this.mIsLogin ? (byte) 1 : (byte) 0);
        dest.writeString(this.mobile);
        dest.writeByte(is_identify_validated ? (byte) 1 : (byte) 0);
        dest.writeByte(is_adult ? (byte) 1 : (byte) 0);
        dest.writeByte(isFirstLogin ? (byte) 1 : (byte) 0);
        dest.writeString(this.galaxy_open_id);
        dest.writeString(this.access_token);
        dest.writeString(this.refresh_token);
        // uid is preceded by a presence byte, 0 for null or 1 followed by the long, so that null
        // survives the round trip.
        if (this.uid == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeLong(this.uid);
        }
    }

    /**
     * Starts with null strings and false flags; parseUser and the callers fill it in.
     */
    public User() {
    }

    /**
     * Reads back in writeToParcel's order; reading one field out of place shifts every field after
     * it.
     */
    public User(Parcel in) {
        this.token = in.readString();
        this.open_id = in.readString();
        this.third_party_open_id = in.readString();
        this.login_type = in.readString();
        this.nick_name = in.readString();
        this.avatar = in.readString();
        this.mIsLogin = in.readByte() != 0;
        this.mobile = in.readString();
        is_identify_validated = in.readByte() != 0;
        is_adult = in.readByte() != 0;
        isFirstLogin = in.readByte() != 0;
        this.galaxy_open_id = in.readString();
        this.access_token = in.readString();
        this.refresh_token = in.readString();
        if (in.readByte() == 0) {
            this.uid = null;
        } else {
            this.uid = in.readLong();
        }
    }
}
