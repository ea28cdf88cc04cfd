/*
 * Reward ad request that adds a GroMore rit scene and a custom scene string to the base Activity
 * and rit id.
 */
package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;

import com.bytedance.msdk.api.TTAdConstant;

public class LGOptMediationAdRequestReward extends LGOptMediationAdRequestBase {

    public TTAdConstant.GroMoreRitScenes ritScenes;
    public String customRitScenes;

    public LGOptMediationAdRequestReward(Activity activity, String ritId) {
        super(activity, ritId);
    }
}
