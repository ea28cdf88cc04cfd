/*
 * Compares a detected placement against the configured ad network apps and placement ids, and
 * sends an ohayoo_sdk_adn_scan event only when something does not match. For Pangle both the app
 * id and the placement decide; for the other networks only the placement does. report signals
 * success to its callback every time, whether an event was sent, skipped or failed with a
 * swallowed exception.
 */
package com.ss.union.game.sdk.core.base.adn_check.impl;

import android.text.TextUtils;

import com.ss.union.game.sdk.core.base.adn_check.callback.AdnReportCallback;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdNetType;
import com.ss.union.game.sdk.core.base.adn_check.entity.AdType;
import com.ss.union.game.sdk.core.base.adn_check.entity.RitIdCheckResult;
import com.ss.union.game.sdk.core.base.adn_check.in.IAdnCheckReport;
import com.ss.union.game.sdk.core.base.config.AdnCheckConfigManager;
import com.ss.union.game.sdk.core.base.event.PageStater;

import java.util.HashMap;
import java.util.Map;

/**
 * 广告位报告
 */

public class AdnRitIdReportImpl implements IAdnCheckReport<RitIdCheckResult> {

    //AppId是否匹配
    private static boolean appIdIsEqual = false;
    //RitId是否匹配
    private static boolean ritIdIsEqual = false;

    /**
     * Any other name maps to the empty string, which then goes into the event as the network name.
     */
    private String convertAdnTypeToChinese(String name) {
        if ("Pangle".equals(name)) {
            return "穿山甲";
        }
        if ("GDT".equals(name)) {
            return "优量汇";
        }
        if ("KS".equals(name)) {
            return "快手";
        }
        return "";
    }

    /**
     * Translates the numeric ad type codes used in config to AdType values; any other pairing does
     * not match, so for example config code 4 matches only interstitial and not interstitialfull.
     */
    private boolean isAdTypeMatch(AdType adType, int configAdType) {
        if (configAdType == 2 && adType == AdType.banner) return true;
        if (configAdType == 4 && adType == AdType.interstitial) return true;
        if (configAdType == 5 && adType == AdType.reward) return true;
        if (configAdType == 10 && adType == AdType.interstitialfull) return true;
        return false;
    }

    /**
     * Maps config network codes to AdNetType in the same way; an unlisted code never matches any
     * network.
     */
    private boolean isAdnTypeMatch(AdNetType adnType, int configAdnType) {
        if (configAdnType == 1 && adnType == AdNetType.Pangle) return true;
        if (configAdnType == 2 && adnType == AdNetType.GDT) return true;
        if (configAdnType == 5 && adnType == AdNetType.KS) return true;
        return false;
    }

    /**
     * 填充广告网络名称和广告类型
     */
    private void reportAdnInfos(RitIdCheckResult result, Map<String, String> adn_map) {
        adn_map.put("Third_ADN_Name", convertAdnTypeToChinese(result.adNetInfo.adnType.name()));
        adn_map.put("Third_ADN_format", result.adType.name());
    }

    private void reportEvent(RitIdCheckResult result) {
        try {
            appIdIsEqual = false;
            ritIdIsEqual = false;

            Map<String, String> adn_map = new HashMap<>();
            for (AdnCheckConfigManager.AdnApps adnApps : AdnCheckConfigManager.getAdnApps()) {
                // Only config entries for the result's network are considered; if several entries
                // match, flags set by an earlier entry carry into later ones because they are not
                // reset inside the loop.
                if (isAdnTypeMatch(result.adNetInfo.adnType, adnApps.adnType)) {
                    if (result.adNetInfo.adnType == AdNetType.Pangle) {
                        // An empty detected app id is recorded as an empty value, and a different
                        // one is recorded as the detected id; only an exact match sets
                        // appIdIsEqual.
                        if (TextUtils.isEmpty(result.adNetInfo.appId)) {
                            adn_map.put("Third_ADN_Ad_AppID", "");
                        } else {
                            if (!result.adNetInfo.appId.equals(adnApps.adnAppId)) {
                                adn_map.put("Third_ADN_Ad_AppID", result.adNetInfo.appId);
                            } else {
                                appIdIsEqual = true;
                            }
                        }
                    }

                    // Every configured placement group is scanned for each matching network entry;
                    // a group with no ids, or a result with no placement id, writes an empty unit
                    // id.
                    for (AdnCheckConfigManager.Rits rits : AdnCheckConfigManager.getRits()) {
                        if (rits.rit.size() > 0 && !TextUtils.isEmpty(result.ritId)) {
                            if (isAdTypeMatch(result.adType, rits.adType)) {
                                for (String configRit : rits.rit) {
                                    if (result.ritId.equals(configRit)) {
                                        ritIdIsEqual = true;
                                        break;
                                    }
                                }
                            }
                        } else {
                            adn_map.put("Third_ADN_Ad_UnitID", "");
                        }
                    }
                    // Example: placement 999 absent from every group leaves ritIdIsEqual false, so
                    // 999 replaces any empty unit id written above.
                    if (!ritIdIsEqual) {
                        adn_map.put("Third_ADN_Ad_UnitID", result.ritId);
                    }
                }
            }

            if (result.adNetInfo.adnType == AdNetType.Pangle) {
                // Pangle with both app id and placement matching sends nothing; otherwise the
                // matched fields are blanked so the event carries only the values that differ.
                if (ritIdIsEqual && appIdIsEqual) {
                    return;
                } else {
                    reportAdnInfos(result, adn_map);

                    if (appIdIsEqual) {
                        adn_map.put("Third_ADN_Ad_AppID", "");
                    }

                    if (ritIdIsEqual) {
                        adn_map.put("Third_ADN_Ad_UnitID", "");
                    }
                    PageStater.onEvent("ohayoo_sdk_adn_scan", adn_map);
                }
            } else {
                // For other networks only a placement mismatch triggers an event, and the app id
                // is never compared.
                if (!ritIdIsEqual) {
                    reportAdnInfos(result, adn_map);
                    PageStater.onEvent("ohayoo_sdk_adn_scan", adn_map);
                }
            }

        } catch (Exception e) {
        }
    }

    @Override
    public void report(RitIdCheckResult result, AdnReportCallback adnReportCallback) {
        // Success is signalled every time, so the cache wrapper marks the placement as reported
        // even when no event was sent.
        reportEvent(result);
        adnReportCallback.onSuccess();
    }
}
