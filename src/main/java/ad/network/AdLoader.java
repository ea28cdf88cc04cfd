/*
 * Mirrors the SDK's bidding loss reasons as an enum, copying each reason's integer code at class
 * initialization so callers can pass an int where the SDK expects one.
 */
package ad.network;

import com.bytedance.msdk.api.v2.GMAdConstant;

public enum AdLoader {
    /**
     * 广告竞败原因
     */
    LOW_PRICE(GMAdConstant.BiddingLossReason.LOW_PRICE.getLossReason()),// 价格低
    TIME_OUT(GMAdConstant.BiddingLossReason.TIME_OUT.getLossReason()),// 超时
    NO_AD(GMAdConstant.BiddingLossReason.NO_AD.getLossReason()),// 无广告
    AD_DATA_ERROR(GMAdConstant.BiddingLossReason.AD_DATA_ERROR.getLossReason()),// 数据响应结构有误
    OTHER(GMAdConstant.BiddingLossReason.OTHER.getLossReason());// 其他原因

    /**
     * The same value that getLossReason returns.
     */
    public final int lossReason;

    private AdLoader(int code) {
        lossReason = code;
    }

    public int getLossReason() {
        return lossReason;
    }
}
