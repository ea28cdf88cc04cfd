/*
 * Enumerates two ad networks, YLH with id 2 and KS with id 5, and makes each an AdFactory by
 * delegating to an adapter class loaded by name through reflection. Each adapter is created once,
 * when the enum class initializes. If the class is absent or cannot be instantiated, the failure
 * is logged; that constant's factory methods then return null and init does nothing. fromId turns
 * configuration ids into constants and throws for any other id, which the JSON parsers catch.
 */
package ad.network;

import android.content.Context;

import ad.bean.AdInitConfig;
import ad.bidding.api.AdFactory;
import ad.bidding.api.BannerAd;
import ad.bidding.api.FullScreenAd;
import ad.bidding.api.InterstitialAd;
import ad.bidding.api.NativeExpressAd;
import ad.bidding.api.RewardAd;
import app.ad.log.AdLogger;
import app.util.reflect.ReflectFactory;

public enum AdnType implements AdFactory {
    YLH(2, "ylh", "com.ss.union.game.sdk.ad.ylh.YLHAdNetwork"),
    KS(5, "ks", "com.ss.union.game.sdk.ad.ks.KSAdNetwork");

    public final int adnId;

    public final String adnName;

    /**
     * Null when reflective creation failed, and each override checks it before delegating.
     */
    private final AdFactory adapter;

    AdnType(int type, String name, String clsName) {
        this.adnId = type;
        this.adnName = name;
        this.adapter = createAdapter(clsName);
    }

    /**
     * Catches Throwable so a failing adapter class cannot abort enum initialization, which would
     * make every constant unusable.
     */
    private AdFactory createAdapter(String clsName) {
        try {
            AdFactory factory = (AdFactory) ReflectFactory.forName(clsName).newInstance().get();
            AdLogger.log("CBAdnType", "find adn success", clsName);
            return factory;
        } catch (Throwable e) {
            AdLogger.logError("CBAdnType", "find adn fail", clsName, e);
        }
        return null;
    }

    /**
     * Compares the id against each constant in turn. For example, fromId(5) returns KS, and
     * fromId(3) throws an Exception with the message "Not find ADN type 3".
     */
    public static AdnType fromId(int type) throws Exception {
        if (YLH.adnId == type) {
            return YLH;
        }

        if (AdnType.KS.adnId == type) {
            return AdnType.KS;
        }

        /**
         * 未找到ADN
         */
        throw new Exception("Not find ADN type " + type);
    }

    @Override
    public BannerAd createBannerAd() {
        if (adapter != null) {
            return adapter.createBannerAd();
        }
        return null;
    }

    @Override
    public FullScreenAd createFullScreenAd() {
        if (adapter != null) {
            return adapter.createFullScreenAd();
        }
        return null;
    }

    @Override
    public InterstitialAd createInterstitialAd() {
        if (adapter != null) {
            return adapter.createInterstitialAd();
        }
        return null;
    }

    @Override
    public NativeExpressAd createNativeExpressAd() {
        if (adapter != null) {
            return adapter.createNativeExpressAd();
        }
        return null;
    }

    @Override
    public RewardAd createRewardAd() {
        if (adapter != null) {
            return adapter.createRewardAd();
        }
        return null;
    }

    @Override
    public void init(Context context, AdInitConfig config) {
        if (adapter != null) {
            adapter.init(context, config);
        }
    }


    @Override
    public String toString() {
        return "ADNType{" +
                "adnId=" + adnId +
                ", adnName='" + adnName + '\'' +
                '}';
    }
}
