package app.image;

import android.text.TextUtils;

import com.android.ttcjpaysdk.ttcjpayapi.ITTCJPayPhoneCarrierService;
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayAuthTokenResult;
import com.android.ttcjpaysdk.ttcjpayapi.OnTTCJPayMaskedPhoneResult;

import app.bridge.AdSession;
import galtanor.sdk.base.core.bridge.BridgeResult;

/**
 * ttcjpay.getPhoneInfo's answer: with a masked number the carrier's auth token is fetched and the
 * page gets carrier, masked number and token; without one the page gets result "0".
 */
class MaskedPhoneInfoCallback implements OnTTCJPayMaskedPhoneResult {
    private final GaltaNorJsbHandler handler;
    private final String[] maskedPhone;
    private final ITTCJPayPhoneCarrierService service;
    private final AdSession adSession;
    private final String carrier;

    MaskedPhoneInfoCallback(GaltaNorJsbHandler handler, String[] maskedPhone, ITTCJPayPhoneCarrierService service,
                            AdSession adSession, String carrier) {
        this.handler = handler;
        this.maskedPhone = maskedPhone;
        this.service = service;
        this.adSession = adSession;
        this.carrier = carrier;
    }

    @Override
    public void onResult(String phone, String errorCode, String errorMsg) {
        if (TextUtils.isEmpty(phone)) {
            GaltaNorJsbHandler.respondOkFor(handler, adSession);
            return;
        }
        maskedPhone[0] = phone;
        service.getAuthToken(new OnTTCJPayAuthTokenResult() {
            @Override
            public void onResult(String token, String fromTelecomCarrierType, String code, String msg) {
                if (TextUtils.isEmpty(token)) {
                    GaltaNorJsbHandler.respondOkFor(handler, adSession);
                } else {
                    adSession.sendResult(BridgeResult.INSTANCE.success(
                            GaltaNorJsbHandler.buildPhoneInfoFor(handler, carrier, maskedPhone[0], token)));
                }
            }
        });
    }
}
