/*
 * Contract for a native ad with three separate listener types. NativeCallback covers show, click
 * and render success or failure; VideoCallback covers playback start, pause, resume, completion
 * and errors; DislikeCallback covers a close choice with its position and a value that may be
 * null. Callers check isReady, call render, and show the ad either in an activity by view type and
 * item index or in a ViewGroup; both show methods are marked @MainThread. Call destroy when
 * finished.
 */
package com.ss.union.game.sdk.ad.ad_mediation.type;

import android.app.Activity;
import android.support.annotation.MainThread;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.msdk.api.AdError;

public interface LGMediationAdNativeAd extends LGMediationAdBaseAd {

    interface NativeCallback {
        void onAdShow();

        void onAdClicked();

        void onRenderSuccess(float width, float height);

        void onRenderFail(View view, String msg, int code);
    }

    interface VideoCallback {
        void onVideoStart();

        void onVideoPause();

        void onVideoResume();

        void onVideoCompleted();

        void onVideoError(@NonNull AdError error);
    }

    interface DislikeCallback {

        void onClose(int position, @Nullable String value);

    }


    boolean isReady();

    void render();

    void setNativeCallback(NativeCallback callback);

    void setVideoCallback(VideoCallback callback);

    @MainThread
    void showNativeAd(Activity activity, int viewType, int itemIndex);

    void setDislikeCallback(Activity activity, DislikeCallback callback);

    @MainThread
    void showNativeAd(ViewGroup container);

    void destroy();

    String getSlotId();

    String getAdnName();
}
