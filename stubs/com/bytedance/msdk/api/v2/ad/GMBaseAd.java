/*
 * Part of the stand-in for the ad mediation SDK (com.bytedance.msdk): what every stand-in ad shares.
 * A load succeeds on the next main-thread turn when the SDK is initialised and an ad unit id is given,
 * and fails with an AdError otherwise; a shown ad reports its eCPM info (network "standin", price 0).
 * A unit that the settings give to a custom network loads through that network's adapter instead.
 */
package com.bytedance.msdk.api.v2.ad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.GMAdEcpmInfo;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapterEvents;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdnRegistry;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomBaseAdapter;

import java.util.HashMap;
import java.util.Map;

public abstract class GMBaseAd {
    public static final String ADN_NAME = "standin";

    protected static final Handler MAIN = new Handler(Looper.getMainLooper());

    protected final Activity activity;
    protected final String adUnitId;
    protected boolean loaded;
    protected boolean shown;
    protected boolean destroyed;
    private AdError loadFailure;
    private final Map<String, Object> mediaExtraInfo = new HashMap<>();

    protected GMBaseAd(Activity activity, String adUnitId) {
        this.activity = activity;
        this.adUnitId = adUnitId;
    }

    /** The rit type named in the eCPM info ("reward", "banner", ...). */
    protected abstract String ritType();

    /** Why a load can't start, or null when it can. */
    protected AdError loadError() {
        if (!GMMediationAdSdk.isInitialized()) {
            return new AdError(AdError.ERROR_CODE_NOT_INIT, "mediation sdk not initialized");
        }
        if (TextUtils.isEmpty(adUnitId)) {
            return new AdError(AdError.ERROR_CODE_NO_AD_UNIT, "ad unit id is empty");
        }
        return null;
    }

    /**
     * The adapter of the custom network that serves this unit (GMCustomAdnRegistry), set up to report to
     * events; null when the stand-in serves the unit itself or the load can't start, and then
     * loadFailure() says why or is null.
     */
    protected <T extends GMCustomBaseAdapter> T customAdapter(String adType, Class<T> base, GMCustomAdapterEvents events) {
        loadFailure = loadError();
        if (loadFailure != null) {
            return null;
        }
        try {
            return GMCustomAdnRegistry.create(adUnitId, adType, base, events);
        } catch (Exception e) {
            loadFailure = new AdError(AdError.ERROR_CODE_NOT_INIT, e.getMessage());
            return null;
        }
    }

    /** Why the last load can't start, or null. */
    protected AdError loadFailure() {
        return loadFailure;
    }

    /** A custom adapter's callLoadSuccess(price?): loaded, and the adapter told that its bid won. */
    protected void customLoaded(GMCustomBaseAdapter custom, Object... args) {
        loaded = true;
        custom.receiveBidResult(true, args.length > 0 ? (Double) args[0] : 0, 0, null);
    }

    /** A custom adapter's callLoadFail(error), as the SDK's AdError. */
    protected static AdError customError(Object... args) {
        GMCustomAdError e = (GMCustomAdError) args[0];
        return new AdError(e.getCode(), e.getMessage());
    }

    protected static void post(Runnable r) {
        MAIN.post(r);
    }

    public boolean isReady() {
        return loaded && !shown && !destroyed;
    }

    public GMAdEcpmInfo getShowEcpm() {
        if (!shown) {
            return null;
        }
        return new GMAdEcpmInfo(ADN_NAME, adUnitId, getPreEcpm(), ritType(), "", "", "", "", "");
    }

    public String getPreEcpm() {
        return loaded ? "0" : "";
    }

    /** Once a reward video has shown, its reward_ext token: the unit and the show (its moment). */
    public Map<String, Object> getMediaExtraInfo() {
        if (shown && "reward".equals(ritType())) {
            mediaExtraInfo.putIfAbsent("reward_ext", adUnitId + ":" + System.currentTimeMillis());
        }
        return mediaExtraInfo;
    }

    public void destroy() {
        destroyed = true;
    }

    /** Lays a full-screen placeholder over the activity's content; false when there is no activity to show in. */
    protected static boolean showOver(Activity target, View view) {
        if (target == null || target.isFinishing()) {
            return false;
        }
        ViewGroup content = target.findViewById(android.R.id.content);
        if (content == null) {
            return false;
        }
        content.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return true;
    }

    protected static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
