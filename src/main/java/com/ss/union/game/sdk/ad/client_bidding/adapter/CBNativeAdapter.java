/*
 * Sends a native ad load request on to the CBNativeExpressAdapter delegate or rejects it. load
 * moves the work to the UI thread. distribute sends both express-render slots and slots whose ad
 * style type is 0 to CBNativeExpressAdapter. That delegate reports its result back through this
 * object's callLoadSuccess and callLoadFail. Any other style fails right away with "no ad".
 */
package com.ss.union.game.sdk.ad.client_bidding.adapter;

import android.content.Context;

import com.bytedance.msdk.api.v2.ad.custom.GMCustomAdError;
import com.bytedance.msdk.api.v2.ad.custom.bean.GMCustomServiceConfig;
import com.bytedance.msdk.api.v2.ad.custom.nativeAd.GMCustomNativeAdapter;
import com.bytedance.msdk.api.v2.slot.GMAdSlotNative;
import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import ad.network.AdErrorCode;
import app.ad.log.AdLogger;

/**
 * 它实际上是一个分流的作用
 * 因为广告类型不同，所以需要进行分化处理
 */
public class CBNativeAdapter extends GMCustomNativeAdapter {
    /**
     * Holds the delegate created for the current load; both supported cases create a
     * CBNativeExpressAdapter that is given this adapter as its parent.
     */
    private ICBNativeAdapter delegate;
    private String slotId = "";

    @Override
    public void load(final Context context, final GMAdSlotNative adSlot, final GMCustomServiceConfig serviceConfig) {
        // 这里是父类调用load的线程，需要判断父类创建的线程，返回添加主线程显示，
        CBThreadUtils.runOnUIThread(new Runnable() {
            @Override
            public void run() {
                distribute(context, adSlot, serviceConfig);
            }
        });
    }

    /**
     * Reads the slot id first so the logs written by this class carry it.
     */
    private void distribute(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig) {
        slotId = serviceConfig.getADNNetworkSlotId();
        log("start distribute message");
        if (isExpressRender()) {
            log("isExpressRender = true");
            delegate = new CBNativeExpressAdapter(this);
            delegate.load(context, adSlot, serviceConfig);
        } else if (isMixModeRender(serviceConfig)) {
            log("isMixModeRender = true");
            delegate = new CBNativeExpressAdapter(this);
            delegate.load(context, adSlot, serviceConfig);
        } else {
            log("not support ad style " + (serviceConfig != null ? serviceConfig.getAdStyleType() : "unknown"));
            callLoadFail(new GMCustomAdError(AdErrorCode.LOAD_ERROR.code, AdErrorCode.LOAD_ERROR.message + "no ad"));
        }
    }

    private void log(String msg) {
        AdLogger.log("CBNativeAdapter", slotId, msg);
    }

    /**
     * An ad style type of 0 counts as mix mode; a null config never does.
     */
    private boolean isMixModeRender(GMCustomServiceConfig serviceConfig) {
        if (serviceConfig == null) {
            return false;
        }
        if (serviceConfig.getAdStyleType() == 0) {
            return true;
        }
        return false;
    }

    //定义一个简单的接口
    public interface ICBNativeAdapter {
        /**
         * Called on the UI thread by distribute; the implementation must report through the parent
         * adapter's load callbacks.
         */
        void load(Context context, GMAdSlotNative adSlot, GMCustomServiceConfig serviceConfig);
    }
}
