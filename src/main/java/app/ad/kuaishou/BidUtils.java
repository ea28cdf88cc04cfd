/*
 * Translates bidding outcomes into what the Kuaishou SDK's win and loss reports take: a
 * loss-reason code, a winning bid one below the truncated own price, and a failure-reason object
 * carrying the winner's truncated price.
 */
package app.ad.kuaishou;

import com.kwad.sdk.api.model.AdExposureFailedReason;

import ad.network.AdLoader;

public class BidUtils {
  // 将竞价失败原因转换为快手曝光失败码
  public static int getExposureFailCode(int reason) {
    // Any reason not matched below maps to 0, the same code a timeout gets.
    int lossReason = 0;
    if (AdLoader.LOW_PRICE.getLossReason() == reason) {
      lossReason = 2;
    } else if (AdLoader.TIME_OUT.getLossReason() == reason) {
      lossReason = 0;
    } else if (AdLoader.NO_AD.getLossReason() == reason) {
      lossReason = 3;
    }
    return lossReason;
  }

  public static int getWinEcpm(String posId, double ecpm) {
    // Truncates the price, then subtracts one: 12.9 becomes 12, then 11, and a price below 1 such
    // as 0.5 gives -1.
    int winECpm = (int) ecpm;
    winECpm -= 1;
    try {
      logInfo(posId, "winECpm = " + winECpm);
    } catch (Exception e) {
      logError("getWinECpm exception", posId, e);
      winECpm = -1;
    }
    return winECpm;
  }

  private static void logInfo(String posId, String msg) {
    AdLog.log("KSBiddingResultUtils", msg, posId);
  }

  private static void logError(String msg, String posId, Throwable ex) {
    AdLog.logError("KSBiddingResultUtils", posId, msg, ex);
  }

  public static AdExposureFailedReason getLoseReason(String posId, double ecpm) {
    AdExposureFailedReason reason = new AdExposureFailedReason();
    // The winner's price is truncated, so 35.7 is sent as 35.
    int winEcpm = (int) ecpm;
    try {
      reason.winEcpm = winEcpm;
    } catch (Exception e) {
      logError("getLoseReason exception", posId, e);
    }
    return reason;
  }
}
