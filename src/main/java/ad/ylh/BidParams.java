/*
 * Builds the parameter maps passed to the bid win and loss notifications of the ad objects in this
 * package.
 */
package ad.ylh;

import ad.network.AdLoader;

import java.util.HashMap;
import java.util.Map;

public class BidParams {
    /**
     * secondPrice becomes highestLossPrice; the banner and interstitial classes here pass 0.
     */
    public static Map<String, Object> winParams(int price, int secondPrice) {
        Map<String, Object> winParams = new HashMap<>();
        winParams.put("expectCostPrice", price);
        winParams.put("highestLossPrice", secondPrice);
        return winParams;
    }

    public static Map<String, Object> lossParams(int lossReason) {
        Map<String, Object> lossParams = new HashMap<>();
        int reportedReason;
        // Loss reasons map to the reported codes 1 for LOW_PRICE, 2 for NO_AD and 10001 for
        // anything else.
        if (AdLoader.LOW_PRICE.getLossReason() == lossReason) {
            reportedReason = 1;
        } else if (AdLoader.NO_AD.getLossReason() == lossReason) {
            reportedReason = 2;
        } else {
            reportedReason = 10001;
        }
        lossParams.put("adnId", 2);
        lossParams.put("lossReason", reportedReason);
        return lossParams;
    }
}
