/*
 * Exposes how many rewards each round grants.
 */
package com.ss.union.game.sdk.core.base.empower.in;

public interface IEmpowerService {

    /**
     * @return 每局的奖励数量
     */
    int getEachEpisodeReward();
}
