/*
 * Decides whether an app can be reached through the phone's own app store by checking that store's
 * bit against a caller-supplied bit mask. The ROM is detected only on the first call and cached in
 * a static field, so later calls skip detection.
 */
package com.ss.android.downloadlib.applink;

import com.ss.android.socialbase.appdownloader.util.RomUtils;

/**
 * 提供应用商店ROM 在线状态的判断
 * 暂时支持华为、OPPO、小米、vivo 的正常使用
 */
public class MarketOnlineStatusChecker {

    /**
     * Starts at UNCHECK (0) and holds the detected store bit after the first call.
     */
    private static int romMarket;

    public static boolean isApkInMarket(int marketInstallMask) {
        if (romMarket != RomMarket.UNCHECK) {
            //通过ROM类型和market_intent支持度进行判断
            if (romMarket == RomMarket.UNKNOWN) {
                return true;
            }
            // A store counts only if its bit is set in the mask, e.g. mask 5 (HUAWEI|VIVO) with
            // VIVO 4 gives 5&4=4, true, but with OPPO 2 gives 0, false.
            return (marketInstallMask & romMarket) == romMarket;
        }
        //ROM类型的判断
        switch (RomUtils.getName()) {
            case "EMUI":
            case "MAGICUI":
                romMarket = RomMarket.HUAWEI;
                break;
            case "VIVO":
                romMarket = RomMarket.VIVO;
                break;
            case "MIUI":
                romMarket = RomMarket.XIAOMI;
                break;
            default:
                // OPPO is detected outside the name switch; any other ROM becomes UNKNOWN, which
                // always returns true.
                if (RomUtils.isOppo()) {
                    romMarket = RomMarket.OPPO;
                    break;
                }
                romMarket = RomMarket.UNKNOWN;
        }
        //ROM类型和market_intent支持度进行判断
        if (romMarket == RomMarket.UNKNOWN) {
            return true;
        }
        return (marketInstallMask & romMarket) == romMarket;
    }

    public @interface RomMarket {
        int UNCHECK = 0;
        int HUAWEI = 1;
        int OPPO = 1 << 1;
        int VIVO = 1 << 2;
        int XIAOMI = 1 << 3;
        int UNKNOWN = 1 | (1 << 1) | (1 << 2) | (1 << 3);
    }
}
