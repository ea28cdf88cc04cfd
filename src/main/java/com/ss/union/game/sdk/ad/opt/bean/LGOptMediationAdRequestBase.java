/*
 * Holds the Activity and rit id that every ad request type shares; subclasses add fields for their
 * own format.
 */
package com.ss.union.game.sdk.ad.opt.bean;

import android.app.Activity;

public abstract class LGOptMediationAdRequestBase {
    public Activity activity;
    public String ritId;

    public LGOptMediationAdRequestBase(Activity activity, String ritId) {
        this.activity = activity;
        this.ritId = ritId;
    }
}
