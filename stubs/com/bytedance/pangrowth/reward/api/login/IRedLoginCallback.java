/*
 * Stand-in for the growth SDK's com.bytedance.pangrowth.reward.api.login.IRedLoginCallback (not to be
 * had): the answer to a login the reward SDK asked the host for.
 */
package com.bytedance.pangrowth.reward.api.login;

import com.bytedance.pangrowth.reward.PangrowthAccount;

public interface IRedLoginCallback {
    void onSuccess(PangrowthAccount account);

    void onFailed();
}
