/*
 * Entry point that hands out the mediation ad service: MediationServiceImpl's instance, typed as
 * the public interface.
 */
package com.ss.union.game.sdk.ad;

import com.ss.union.game.sdk.ad.ad_mediation.LGMediationAdService;

import ad.mediation.bridge.MediationServiceImpl;

/**
 * 获取到广告行为的入口类<br>
 * 本类对外提供了所有的广告行为<br>
 */
public class LGAdManager {

    /**
     * 获取外层广告服务对象<br>
     */
    public static LGMediationAdService getMediationAdService() {
        return MediationServiceImpl.getInstance();
    }

}
