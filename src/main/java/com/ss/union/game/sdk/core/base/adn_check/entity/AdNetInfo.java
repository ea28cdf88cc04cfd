/*
 * Plain holder describing one ad network SDK: its type, its SDK version string and the app id seen
 * for it, with a toString for logs.
 */
package com.ss.union.game.sdk.core.base.adn_check.entity;

/**
 * @description: 广告网信息
 */
public class AdNetInfo {
    /**
     * 广告网络sdk版本
     */
    public String adnVersion;

    // 广告网络类型
    public AdNetType adnType;

    /**
     * 广告网络AppId
     */
    public String appId;

    @Override
    public String toString() {
        return "AdNetInfo{" +
                "adnVersion='" + adnVersion + '\'' +
                ", adnType=" + adnType +
                ", appId='" + appId + '\'' +
                '}';
    }
}
