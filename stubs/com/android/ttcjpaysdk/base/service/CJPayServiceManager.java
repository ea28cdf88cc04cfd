/*
 * Stand-in for the cashier SDK's (com.android.ttcjpaysdk, can't be had) service manager: hands out the
 * implementation of a cashier service interface. Like the SDK's generated service table, it knows the
 * implementation class of each service the app carries and makes it once, on first request; a service
 * nobody implements here gives null.
 */
package com.android.ttcjpaysdk.base.service;

import com.android.ttcjpaysdk.ttcjpayapi.IGeneralPay;

import java.util.HashMap;
import java.util.Map;

public class CJPayServiceManager {
    private static final CJPayServiceManager INSTANCE = new CJPayServiceManager();
    /** Service interface -> the app's implementation class. */
    private static final Map<String, String> IMPLEMENTATIONS = new HashMap<>();

    static {
        IMPLEMENTATIONS.put(ICJPayThirdPartyPaymentService.class.getName(), "i.a.a.a.pay.ThirdPartyPaymentService");
        IMPLEMENTATIONS.put(ICJPayH5Service.class.getName(), "com.android.ttcjpaysdk.base.h5.CJPayH5ServiceImpl");
        IMPLEMENTATIONS.put(ICJPayAgreementService.class.getName(), "com.android.ttcjpaysdk.base.h5.CJPayAgreementServiceImpl");
        IMPLEMENTATIONS.put(IOuterPayService.class.getName(), "com.android.ttcjpaysdk.integrated.counter.outerpay.OuterPayServiceImpl");
        IMPLEMENTATIONS.put(IGeneralPay.class.getName(), "com.android.ttcjpaysdk.integrated.counter.generalpay.GeneralPayImpl");
    }

    private final Map<Class<?>, Object> services = new HashMap<>();

    public static CJPayServiceManager getInstance() {
        return INSTANCE;
    }

    public synchronized <T> T getIService(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            String impl = IMPLEMENTATIONS.get(type.getName());
            if (impl == null) {
                return null;
            }
            try {
                service = Class.forName(impl).getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                return null;
            }
            services.put(type, service);
        }
        return type.cast(service);
    }
}
