/*
 * Wraps another reporter so the same placement is not reported twice. It checks an in-memory map
 * before delegating and marks a placement only after the wrapped reporter signals success, so a
 * failed report is tried again the next time that placement is seen.
 */
package com.ss.union.game.sdk.core.base.adn_check.impl;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnReportCallback;
import com.ss.union.game.sdk.core.base.adn_check.entity.RitIdCheckResult;
import com.ss.union.game.sdk.core.base.adn_check.in.IAdnCheckReport;
import com.ss.union.game.sdk.core.base.utils.LogCoreUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告位报告缓存策略
 */

public class AdnRitIdReportCacheStrategy implements IAdnCheckReport<RitIdCheckResult> {
    private IAdnCheckReport<RitIdCheckResult> report;
    /**
     * Only true is ever stored, so a key's presence alone marks a placement as already reported.
     */
    private final Map<String, Boolean> cache = new HashMap<>();

    public AdnRitIdReportCacheStrategy(IAdnCheckReport<RitIdCheckResult> report) {
        this.report = report;
    }

    /**
     * 缓存已报告的广告
     *
     * @param result 广告位检测结果
     */
    private void cacheRitId(RitIdCheckResult result) {
        cache.put(getCacheKey(result), true);
    }

    /**
     * 生成缓存key
     */
    private String getCacheKey(RitIdCheckResult result) {
        // Joins network type, ad type and placement with underscores, so the same id under another
        // network or ad type gets its own entry; a null adNetInfo throws NullPointerException
        // here.
        return (result.adNetInfo.adnType + "_" + result.adType + "_" + result.ritId);
    }

    /**
     * 是否已缓存
     *
     * @param result 广告位检测结果
     */
    private boolean hasCache(RitIdCheckResult result) {
        // Builds the key twice; both lookups must agree for the report to be skipped.
        return cache.containsKey(getCacheKey(result)) &&
                cache.get(getCacheKey(result));
    }

    /**
     * 打印log
     */
    private static void print(String msg) {
        LogCoreUtils.log(msg);
    }

    @Override
    public void report(RitIdCheckResult reportData, AdnReportCallback adnReportCallback) {
        //如果已经缓存，则无需上报
        if (hasCache(reportData)) {
            print("There is no need to report");
            return;
        }
        AdnReportCallback cacheReportCallback = new AdnReportCallback() {
            @Override
            public void onFailure(int code, int msg) {
                adnReportCallback.onFailure(code, msg);
            }

            @Override
            public void onSuccess() {
                // The cache entry is written before the outer callback runs, so it stays in place
                // even if that callback throws.
                cacheRitId(reportData);
                adnReportCallback.onSuccess();
            }
        };
        report.report(reportData, cacheReportCallback);
    }
}
