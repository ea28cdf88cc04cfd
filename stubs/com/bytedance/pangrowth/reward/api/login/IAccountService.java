/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.api.login.IAccountService (not to be
 * had): the host's login, which the reward SDK calls when a task or withdrawal needs an account.
 */
package com.bytedance.pangrowth.reward.api.login;

import android.content.Context;
import android.content.Intent;

import com.bytedance.pangrowth.reward.PangrowthLoginType;

import java.util.HashMap;
import java.util.Map;

public interface IAccountService {
    void login(Context context, Map<String, String> extra, IRedLoginCallback callback);

    boolean login(Context context, PangrowthLoginType type, HashMap<String, Object> params);

    boolean handleMicroGameActivityLoginResult(int requestCode, int resultCode, Intent data);
}
