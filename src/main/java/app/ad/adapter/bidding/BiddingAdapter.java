/*
 * Wraps every load and callback method of BaseAdapter so that the parent's logic runs either
 * inline or through ThreadHelper.runOnThreadPool. Each override asks AdManager's singleton afresh
 * on every call, so the choice can differ from one call to the next, and the adapter keeps no
 * state of its own. Apart from that routing, the arguments reach the parent implementation
 * unchanged. No locking or ordering is added on either path.
 */
package app.ad.adapter.bidding;

import android.support.annotation.Nullable;

import app.ad.adapter.core.AdManager;
import app.ad.adapter.core.model.AdData;
import app.ad.adapter.core.model.AdResult;
import app.ad.adapter.core.request.AdRequest;
import app.ad.adapter.load.AdContext;

import com.bytedance.msdk.adapter.util.ThreadHelper;
import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.AdSlot;
import com.bytedance.msdk.base.TTBaseAd;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 按AdManager的设置，将父类的处理切换到线程池中执行，否则在当前线程直接执行
 */
public class BiddingAdapter extends BaseAdapter {

    /**
     * The parent's load logic runs with the same five arguments on either path; only the executing
     * thread may differ, so anything the parent assumes about its caller's thread applies only to
     * the inline branch.
     */
    @Override
    public void loadAdWithCount(AdContext context, AdResult result, AdSlot adSlot, int timeout, int retryCount) {
        // This is read on every call rather than cached, so a change to the AdManager setting
        // takes effect on the very next call of any method in this class.
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            // The anonymous Runnable captures the parameters, which compiles because none of them
            // is reassigned in the method. Mutable ones such as result and adSlot are shared by
            // reference, so changes the caller makes after this returns may be seen by the
            // deferred call.
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    // The qualified BiddingAdapter.super form is required inside the anonymous
                    // class, because a plain call to loadAdWithCount would dispatch back to this
                    // override, evaluate the same flag again and queue itself again instead of
                    // reaching BaseAdapter.
                    BiddingAdapter.super.loadAdWithCount(context, result, adSlot, timeout, retryCount);
                }
            });
        } else {
            // On the inline path any exception from the parent reaches this caller directly,
            // whereas on the pool path it surfaces wherever the pool runs the task.
            super.loadAdWithCount(context, result, adSlot, timeout, retryCount);
        }
    }

    /**
     * The nativeJson string is passed through untouched; no parsing or null check happens here
     * before the parent receives it.
     */
    @Override
    public void loadAdWithCode(AdContext context, AdResult result, AdSlot adSlot, String nativeJson) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    // Like the other deferred branches, the parent receives the captured values,
                    // so the caller cannot assume the load has finished when this method returns.
                    BiddingAdapter.super.loadAdWithCode(context, result, adSlot, nativeJson);
                }
            });
        } else {
            super.loadAdWithCode(context, result, adSlot, nativeJson);
        }
    }

    /**
     * All thirteen result and timing arguments are forwarded in their original order; since
     * several are ints and a boolean, a reordering slip here would still compile, so keep the
     * super calls aligned with the signature.
     */
    @Override
    public void onAdResultDetailed(AdContext context, AdResult result, AdSlot adSlot, String jsonResult, boolean isDifferentiated, int totalAdLoadStartTime, int adLoadStartTime, int adLoadEndTime, int adSource, AdError adError, long loadTime, boolean isComplete, boolean isSuccess) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.onAdResultDetailed(context, result, adSlot, jsonResult, isDifferentiated, totalAdLoadStartTime, adLoadStartTime, adLoadEndTime, adSource, adError, loadTime, isComplete, isSuccess);
                }
            });
        } else {
            super.onAdResultDetailed(context, result, adSlot, jsonResult, isDifferentiated, totalAdLoadStartTime, adLoadStartTime, adLoadEndTime, adSource, adError, loadTime, isComplete, isSuccess);
        }
    }

    /**
     * The error values, the three ints and both longs are passed positionally, and errorMsgs and
     * errorMsg sit next to each other with the same type, so swapping them would compile without
     * warning.
     */
    @Override
    public void onAdErrorDetailed(AdContext context, AdError adError, AdSlot adSlot, AdResult result, int adType, int subType, int slotType, String message, long startTime, String errorCode, String errorMsgs, String errorMsg, long endTime) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.onAdErrorDetailed(context, adError, adSlot, result, adType, subType, slotType, message, startTime, errorCode, errorMsgs, errorMsg, endTime);
                }
            });
        } else {
            super.onAdErrorDetailed(context, adError, adSlot, result, adType, subType, slotType, message, startTime, errorCode, errorMsgs, errorMsg, endTime);
        }
    }

    /**
     * retryCount is passed straight to the parent; no retry logic lives in this class, so any
     * limit on retries belongs to BaseAdapter.
     */
    @Override
    public void loadAdSlot(AdContext context, AdSlot adSlot, int retryCount) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.loadAdSlot(context, adSlot, retryCount);
                }
            });
        } else {
            super.loadAdSlot(context, adSlot, retryCount);
        }
    }

    /**
     * adLoadRequest and message travel with the slot to the parent unchanged; the routing decision
     * does not depend on any argument.
     */
    @Override
    public void loadAdRequest(AdContext context, AdSlot adSlot, AdRequest adLoadRequest, String message, int retryCount) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.loadAdRequest(context, adSlot, adLoadRequest, message, retryCount);
                }
            });
        } else {
            super.loadAdRequest(context, adSlot, adLoadRequest, message, retryCount);
        }
    }

    /**
     * adSlot is marked nullable and is forwarded as is, so a null slot reaches BaseAdapter on both
     * paths.
     */
    @Override
    public void onAdFailed(AdContext context, @Nullable AdSlot adSlot, AdError error, String message1, String message2) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.onAdFailed(context, adSlot, error, message1, message2);
                }
            });
        } else {
            super.onAdFailed(context, adSlot, error, message1, message2);
        }
    }

    /**
     * adData and jsonData are mutable objects that the deferred task holds by reference, so the
     * parent may read them after the caller has moved on.
     */
    @Override
    public void onAdLoadedWithData(AdContext context, AdSlot adSlot, TTBaseAd ad, long timestamp, int status, int count, int progress, String message1, int position, int level, AdData adData, JSONObject jsonData) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.onAdLoadedWithData(context, adSlot, ad, timestamp, status, count, progress, message1, position, level, adData, jsonData);
                }
            });
        } else {
            super.onAdLoadedWithData(context, adSlot, ad, timestamp, status, count, progress, message1, position, level, adData, jsonData);
        }
    }

    /**
     * tagKey and the timestamp are captured at call time, so a deferred run still reports the
     * values that were current when the callback fired.
     */
    @Override
    public void onAdShownWithTag(AdContext context, AdSlot adSlot, TTBaseAd ad, long timestamp, String tagKey) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.onAdShownWithTag(context, adSlot, ad, timestamp, tagKey);
                }
            });
        } else {
            super.onAdShownWithTag(context, adSlot, ad, timestamp, tagKey);
        }
    }

    /**
     * This overload takes the ad before the result, while onAdResultReceived further down takes
     * the same kinds of value with ad first and context unchanged; both are routed the same way.
     */
    @Override
    public void onAdResult(AdContext context, AdSlot adSlot, TTBaseAd ad, AdResult result) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.onAdResult(context, adSlot, ad, result);
                }
            });
        } else {
            super.onAdResult(context, adSlot, ad, result);
        }
    }

    /**
     * The JSONObject is forwarded by reference, not serialized, so both paths see the same object
     * instance.
     */
    @Override
    public void onAdJsonReceived(AdContext context, AdSlot adSlot, String message, JSONObject jsonData) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.onAdJsonReceived(context, adSlot, message, jsonData);
                }
            });
        } else {
            super.onAdJsonReceived(context, adSlot, message, jsonData);
        }
    }

    /**
     * The params map is shared with the caller; if the caller clears or edits it after this
     * returns, a deferred parent call may see the edited map.
     */
    @Override
    public void onAdParamsReceived(AdContext context, AdSlot adSlot, String message1, boolean isSuccess, String message2, int progress, Map<String, Object> params) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.onAdParamsReceived(context, adSlot, message1, isSuccess, message2, progress, params);
                }
            });
        } else {
            super.onAdParamsReceived(context, adSlot, message1, isSuccess, message2, progress, params);
        }
    }

    /**
     * Three ints and two longs lie next to each other in this signature, so the super calls below
     * must keep the exact order or values would silently land in the wrong slots.
     */
    @Override
    public void onAdDetailReceived(AdContext context, TTBaseAd ad, int progress1, String message1, long timestamp1, AdSlot adSlot, int progress2, int progress3, int progress4, String message2, long timestamp2, long timestamp3) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.onAdDetailReceived(context, ad, progress1, message1, timestamp1, adSlot, progress2, progress3, progress4, message2, timestamp2, timestamp3);
                }
            });
        } else {
            super.onAdDetailReceived(context, ad, progress1, message1, timestamp1, adSlot, progress2, progress3, progress4, message2, timestamp2, timestamp3);
        }
    }

    /**
     * The two trailing booleans, isSelected and isFinal, are adjacent and easy to transpose; both
     * branches pass them in declaration order.
     */
    @Override
    public void onAdDataReceived(AdContext context, TTBaseAd ad, AdSlot adSlot, AdData data, long timestamp1, String message, boolean isSuccess, int progress, boolean isSelected, boolean isFinal) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.onAdDataReceived(context, ad, adSlot, data, timestamp1, message, isSuccess, progress, isSelected, isFinal);
                }
            });
        } else {
            super.onAdDataReceived(context, ad, adSlot, data, timestamp1, message, isSuccess, progress, isSelected, isFinal);
        }
    }

    /**
     * Same pattern as onAdResult but with the ad placed before the slot, matching the parent's
     * signature for this callback.
     */
    @Override
    public void onAdResultReceived(AdContext context, TTBaseAd ad, AdSlot adSlot, AdResult result) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.onAdResultReceived(context, ad, adSlot, result);
                }
            });
        } else {
            super.onAdResultReceived(context, ad, adSlot, result);
        }
    }

    /**
     * The extra timestamp is taken when the callback is made, not when the pool task runs, so any
     * delay from the pool is not reflected in it.
     */
    @Override
    public void onAdResultTimed(AdContext context, TTBaseAd ad, AdSlot adSlot, AdResult result, long timestamp) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    BiddingAdapter.super.onAdResultTimed(context, ad, adSlot, result, timestamp);
                }
            });
        } else {
            super.onAdResultTimed(context, ad, adSlot, result, timestamp);
        }
    }

    /**
     * Both lists are handed over by reference; neither is copied here, so the parent and the
     * caller share the same list objects.
     */
    @Override
    public void onAdListsReceived(AdContext context, TTBaseAd ad, AdSlot adSlot, List<TTBaseAd> list1, List<TTBaseAd> list2) {
        if (AdManager.getInstance().shouldRunOnThreadPool()) {
            ThreadHelper.runOnThreadPool(new Runnable() {
                @Override
                public void run() {
                    // If the pool path is taken, the caller cannot rely on the parent having seen
                    // these lists before it continues.
                    BiddingAdapter.super.onAdListsReceived(context, ad, adSlot, list1, list2);
                }
            });
        } else {
            // The inline branch completes the parent's handling before onAdListsReceived returns,
            // which is the only path where that order is certain.
            super.onAdListsReceived(context, ad, adSlot, list1, list2);
        }
    }
}
