/*
 * Initializes the client-bidding ad sources for the mediation layer. initializeADN hands
 * AdRequestManager.initAdns to a thread pool and reports success once it returns. Both version
 * getters return the same fixed string.
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomInitConfig;
import com.bytedance.msdk.api.v2.ad.custom.init.GMCustomAdapterConfiguration;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import app.ad.log.AdLogger;
import ad.config.AdRequestManager;

import java.util.Map;

public class CBConfigAdapter extends GMCustomAdapterConfiguration {

    private void log(String message) {
        AdLogger.log("CBConfigAdapter", "", message);
    }

    @Override
    public String getAdapterSdkVersion() {
        // The logged text and the returned value are written separately and must be kept in step.
        log("getAdapterSdkVersion = 1021");
        return "1021";
    }

    @Override
    public String getNetworkSdkVersion() {
        log("getNetworkSdkVersion = 1021");
        return "1021";
    }

    @Override
    public void initializeADN(Context context, GMCustomInitConfig adapterConfig, Map<String, Object> clientBidding) {
        log("start init");
        // Init runs off the calling thread. callInitSuccess fires only after initAdns returns
        // normally, so an exception from it skips the success report.
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override
            public void run() {
                AdRequestManager.initAdns();
                logViaAdapter(CBConfigAdapter.this, "init success");
                callInitSuccess();
            }
        });
    }

    public static void logViaAdapter(CBConfigAdapter adapter, String message) {
        adapter.log(message);
    }

}
