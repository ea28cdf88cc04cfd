/* Stand-in for the content SDK's user-update interface (com.bytedance.sdk.dp.IDPUpdate), which can't be had. */
package com.bytedance.sdk.dp;

import android.graphics.Bitmap;

import java.util.Map;

public interface IDPUpdate {
    boolean getAlvenixInfo();

    void setExtraFromAlvenix(Map<String, String> map);

    void setAvatarAndUserName(Bitmap avatar, String userName);

    void clearAvatarAndUserName();

    void setUserLabel(DPUserAge age, DPUserGender gender);

    void setPersonalRec(boolean enable);

    boolean getPersonRec();

    String getToken();
}
