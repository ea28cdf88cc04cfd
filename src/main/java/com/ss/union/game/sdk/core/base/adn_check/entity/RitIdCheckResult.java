/*
 * Adds the placement id to the base check result; the ad type and network info come from the
 * inherited fields.
 */
package com.ss.union.game.sdk.core.base.adn_check.entity;

/**
 * @description: 广告位id检测结果
 */
public class RitIdCheckResult extends BaseAdCheckResult {

    //广告位id
    public String ritId;

    @Override
    public String toString() {
        return "RitIdCheckResult{" +
                "ritId='" + ritId + '\'' +
                ", adType=" + adType +
                ", adNetInfo=" + adNetInfo +
                '}';
    }
}
