package com.ss.union.game.sdk.core.base.adn_check.in;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnReportCallback;

/** Reports a check result. */
public interface IAdnCheckReport<T> {
    void report(T result, AdnReportCallback callback);
}
