/*
 * Singleton IDPUpdate reached through getInstance, which returns the one instance held in
 * InstanceHolder; since nothing is stored, no result depends on earlier calls.
 */
package app.dp.sdk;

import android.graphics.Bitmap;
import android.support.annotation.Nullable;

import com.bytedance.sdk.dp.DPUserAge;
import com.bytedance.sdk.dp.DPUserGender;
import com.bytedance.sdk.dp.IDPUpdate;

import java.util.Map;

/**
 * IDPUpdate whose setters ignore their input. The getters return fixed values: alvenix info
 * false, personal recommendation true, token empty.
 */
public class UpdateImpl implements IDPUpdate {

    public static UpdateImpl getInstance() {
        return InstanceHolder.getInstance();
    }

    @Override
    public boolean getAlvenixInfo() {
        return false;
    }

    @Override
    public void setExtraFromAlvenix(Map<String, String> map) {

    }

    /**
     * The bitmap and name are not kept, so clearAvatarAndUserName has nothing to undo.
     */
    @Override
    public void setAvatarAndUserName(Bitmap bitmap, String s) {

    }

    @Override
    public void clearAvatarAndUserName() {

    }

    @Override
    public void setUserLabel(@Nullable DPUserAge dpUserAge, @Nullable DPUserGender dpUserGender) {

    }

    /**
     * The flag is discarded, so getPersonRec still returns true after setPersonalRec(false).
     */
    @Override
    public void setPersonalRec(boolean b) {

    }

    @Override
    public boolean getPersonRec() {
        return true;
    }

    /**
     * Returns an empty string rather than null, so callers can use it without a null check.
     */
    @Override
    public String getToken() {
        return "";
    }

    public static class InstanceHolder {
        /**
         * Loaded on the first getInstance call, which creates INSTANCE exactly once.
         */
        private static final UpdateImpl INSTANCE = new UpdateImpl();

        public static UpdateImpl getInstance() {
            return INSTANCE;
        }
    }
}
