/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) phone-carrier service: the
 * current carrier, the masked phone number and a carrier auth token.
 */
package com.android.ttcjpaysdk.ttcjpayapi;

public interface ITTCJPayPhoneCarrierService {
    String getCurrentPhoneCarrier();

    void getMaskedPhoneInfo(OnTTCJPayMaskedPhoneResult callback);

    void getAuthToken(OnTTCJPayAuthTokenResult callback);
}
