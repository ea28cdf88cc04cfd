package com.ss.union.game.sdk.core.base.adn_check.entity;

/** Ad networks that are checked: Pangle, GDT (Tencent) and KS (Kuaishou). */
public enum AdNetType {
    Pangle, GDT, KS
}
