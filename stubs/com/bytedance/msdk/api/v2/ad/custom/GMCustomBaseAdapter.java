/*
 * Part of the stand-in for the ad mediation SDK (com.bytedance.msdk): what every custom network adapter
 * (GMCustom*Adapter) shares: the bidding type mediation gives it, its load result (success with or
 * without a price, or an error), its ready state, and the lifecycle calls mediation makes on it. Each
 * report goes to the GMCustomAdapterEvents that mediation set.
 */
package com.bytedance.msdk.api.v2.ad.custom;

import com.bytedance.msdk.api.v2.GMAdConstant;

import java.util.Map;

public abstract class GMCustomBaseAdapter {
    /** The bidding type of a unit that takes part in client bidding. */
    public static final int BIDDING_TYPE_CLIENT = 1;

    private int biddingType;
    private GMCustomAdapterEvents events;
    private boolean loadSuccess;
    private double ecpm = -1;
    private GMCustomAdError loadError;

    /** Mediation sets the unit's bidding type and where reports go before it calls load. */
    public void setUp(int biddingType, GMCustomAdapterEvents events) {
        this.biddingType = biddingType;
        this.events = events;
    }

    public int getBiddingType() {
        return biddingType;
    }

    protected void report(String event, Object... args) {
        if (events != null) {
            events.onEvent(event, args);
        }
    }

    public final void callLoadSuccess() {
        loadSuccess = true;
        report("callLoadSuccess");
    }

    public final void callLoadSuccess(double price) {
        loadSuccess = true;
        ecpm = price;
        report("callLoadSuccess", price);
    }

    public final void callLoadFail(GMCustomAdError error) {
        loadSuccess = false;
        loadError = error;
        report("callLoadFail", error);
    }

    public boolean isLoadSuccess() {
        return loadSuccess;
    }

    /** The price the adapter bid with, or -1 when it loaded without one. */
    public double getEcpm() {
        return ecpm;
    }

    public GMCustomAdError getLoadError() {
        return loadError;
    }

    public GMAdConstant.AdIsReadyStatus isReadyStatus() {
        return loadSuccess ? GMAdConstant.AdIsReadyStatus.AD_IS_READY : GMAdConstant.AdIsReadyStatus.AD_IS_NOT_READY;
    }

    /** Mediation tells the adapter whether its bid won and, if not, why. */
    public void receiveBidResult(boolean win, double winnerPrice, int loseReason, Map<String, Object> extra) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestroy() {
    }
}
