/*
 * Singleton service that reports the per-round reward, read afresh from the game option
 * configuration on every call.
 */
package com.ss.union.game.sdk.core.base.empower.impl;

import com.ss.union.game.sdk.core.base.config.GameOptionConfig;
import com.ss.union.game.sdk.core.base.empower.in.IEmpowerService;

public class EmpowerServiceImpl implements IEmpowerService {

    public static class InstanceHolder {
        /**
         * Created once when InstanceHolder is first loaded, which happens on the first
         * getEmpowerService call.
         */
        private final static IEmpowerService instance = new EmpowerServiceImpl();

        private InstanceHolder() {
        }
    }

    public static IEmpowerService getEmpowerService() {
        return InstanceHolder.instance;
    }

    @Override
    public int getEachEpisodeReward() {
        return GameOptionConfig.GameOption.OtherConfig.getEachEpisodeReward();
    }
}
