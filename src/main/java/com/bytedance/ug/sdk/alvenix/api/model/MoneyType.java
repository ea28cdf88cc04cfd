package com.bytedance.ug.sdk.alvenix.api.model;

/**
 * The currency of a reward: coins or cash.
 */
public enum MoneyType {
    GOLD, RMB
}
