package com.ss.union.game.sdk.core.base.adn_check.entity;

/**
 * What an ad-network check saw: the network and the kind of ad.
 */
public class BaseAdCheckResult {
    public AdType adType;
    public AdNetInfo adNetInfo;
}
