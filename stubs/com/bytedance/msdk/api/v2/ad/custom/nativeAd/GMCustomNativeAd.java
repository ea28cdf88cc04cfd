/*
 * Stand-in for the ad mediation SDK's (com.bytedance.msdk) GMCustomNativeAd: one native ad a custom
 * network adapter hands to mediation: its texts and modes, its bidding price, its express view, and the
 * show/click/render/video/dislike reports it makes (to the GMCustomAdapterEvents mediation set).
 */
package com.bytedance.msdk.api.v2.ad.custom.nativeAd;

import android.view.View;

import com.bytedance.msdk.api.v2.GMAdConstant;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdapterEvents;

import java.util.Map;

public abstract class GMCustomNativeAd {
    private String title;
    private String description;
    private int adImageMode;
    private int interactionType;
    private double biddingPrice;
    private GMCustomAdapterEvents events;

    public void setEvents(GMCustomAdapterEvents events) {
        this.events = events;
    }

    private void report(String event, Object... args) {
        if (events != null) {
            events.onEvent(event, args);
        }
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setAdImageMode(int adImageMode) {
        this.adImageMode = adImageMode;
    }

    public int getAdImageMode() {
        return adImageMode;
    }

    public void setInteractionType(int interactionType) {
        this.interactionType = interactionType;
    }

    public int getInteractionType() {
        return interactionType;
    }

    public void setBiddingPrice(double price) {
        this.biddingPrice = price;
    }

    public double getBiddingPrice() {
        return biddingPrice;
    }

    public View getExpressView() {
        return null;
    }

    public boolean hasDislike() {
        return false;
    }

    public void render() {
    }

    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        return GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }

    public final void callNativeAdClick() {
        report("callNativeAdClick");
    }

    public final void callNativeAdShow() {
        report("callNativeAdShow");
    }

    public final void nativeDislikeClick(String reason) {
        report("nativeDislikeClick", reason);
    }

    public final void callNativeDislikeSelected(int position, String reason) {
        report("callNativeDislikeSelected", position, reason);
    }

    public final void callNativeRenderFail(View view, String message, int code) {
        report("callNativeRenderFail", view, message, code);
    }

    public final void callNativeRenderSuccess(float width, float height) {
        report("callNativeRenderSuccess", width, height);
    }

    public final void callNativeVideoStart() {
        report("callNativeVideoStart");
    }

    public final void callNativeVideoPause() {
        report("callNativeVideoPause");
    }

    public final void callNativeVideoCompleted() {
        report("callNativeVideoCompleted");
    }

    public final void callNativeVideoError(GMCustomAdError error) {
        report("callNativeVideoError", error);
    }
}
