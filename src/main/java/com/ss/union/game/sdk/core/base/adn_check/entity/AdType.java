package com.ss.union.game.sdk.core.base.adn_check.entity;

/** Kinds of ad the network checks tell apart (names as reported). */
public enum AdType {
    banner, interstitial, reward, interstitialfull
}
