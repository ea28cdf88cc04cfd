package com.ss.union.game.sdk.core.base.adn_check.in;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnCheckCallback;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdNetInfo;

/** A check of one ad network: its info, and hooking its loads so results reach the callback. */
public interface IAdnCheck<T> {
    AdNetInfo getAdnInfo();

    void hook(AdnCheckCallback<T> checkCallback);
}
