/*
 * Opens payment-related H5 pages through the ICJPayH5Service looked up from CJPayServiceManager,
 * and answers whether each wallet feature should fall back to H5. The is...Degraded checks each
 * ask DegradeManager with a feature-specific key and return its isNeedDegrade flag. The open...
 * methods build a URL and host info from an AdConfig2 and pass them in an H5ParamBuilder, and
 * degrade results supply the app_id and merchant_id for the card, withdraw and recharge URLs. Most
 * open methods end by reporting a named downgrade event through EventTracker, whether or not the
 * H5 service was found.
 */
package cashier.track;

import android.content.Context;
import android.util.Base64;

import com.android.ttcjpaysdk.base.service.CJPayServiceManager;
import com.android.ttcjpaysdk.base.service.ICJPayH5Service;
import com.android.ttcjpaysdk.base.service.bean.H5ParamBuilder;
import com.android.ttcjpaysdk.base.settings.bean.DegradeResultBean;

import cashier.util.UrlConfig;
import app.monitor.AdConfig2;
import app.monitor.EventTracker;
import cashier.route.DegradeManager;

import java.util.Map;

import org.json.JSONObject;

public class CashDeskRouter {

    /**
     * Created eagerly when the class loads and never reassigned, so getInstance returns this same
     * object every time and needs no locking.
     */
    private static CashDeskRouter instance = new CashDeskRouter();

    private CashDeskRouter() { }

    public static CashDeskRouter getInstance(){
        return instance;
    }

    /**
     * Requires both the config and its order info; a null for either returns before any page is
     * opened or event reported. Risk info is optional and stays a null JSONObject when absent or
     * when converting it throws.
     */
    public void openDowngradeCashDesk(AdConfig2 config) {
        if(config == null) {
            return;
        }
        Context context = config.getContext();
        Map<String, String> orderInfoMap = config.getOrderInfo();
        Map<String, String> riskInfoMap = config.getRiskInfo();
        String bizId = config.bizId;
        String sceneId = config.sceneId;
        if (orderInfoMap == null) {
            return;
        }
        JSONObject orderInfo = new JSONObject(orderInfoMap);
        JSONObject riskInfo = null;
        if (riskInfoMap != null) {
            try {
                riskInfo = new JSONObject(riskInfoMap);
            } catch (Exception e) {
            }
        }
        // A missing H5 service skips the page but still falls through to the event report below,
        // so the downgrade is counted even when nothing opened.
        ICJPayH5Service galtanorH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (galtanorH5Service != null) {
            final String url = UrlConfig.getH5BaseUrl() + "/cashdesk/bytepay";
            galtanorH5Service.startH5CashDesk(
                    new H5ParamBuilder().setContext(context)
                            .setUrl(url)
                            .setOrderInfo(orderInfo)
                            .setRiskInfo(riskInfo)
                            .setScreenType(0)
                            .setCashDeskScene("0")
                            .setHostInfo(AdConfig2.toHostInfo(config))
            );
        }
        reportDowngradeEvent("wallet_cashier_downgrade_h5",bizId,sceneId);
    }

    /**
     * Unlike the downgrade variant, order info comes from the argument rather than the config, no
     * risk info is sent, and no downgrade event is reported.
     */
    public void openOfflineCashDesk(AdConfig2 config, Map<String, String> orderInfoMap) {
        if(orderInfoMap == null || config == null) {
            return;
        }
        JSONObject orderInfo = new JSONObject(orderInfoMap);
        ICJPayH5Service galtanorH5Service = (ICJPayH5Service)CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (galtanorH5Service != null) {
            // Uses the cash-desk base URL, not the H5 base URL that the bytepay page uses.
            final String url = UrlConfig.getCashDeskBaseUrl() + "/cashdesk_offline";
            galtanorH5Service.startH5CashDesk(
                    new H5ParamBuilder().setContext(config.getContext())
                            .setUrl(url)
                            .setOrderInfo(orderInfo)
                            .setScreenType(0)
                            .setCashDeskScene("0")
                            .setHostInfo(AdConfig2.toHostInfo(config))
            );
        }
    }

    /**
     * The event payload is whatever UrlConfig.buildCommonParams builds from the two ids; note that
     * it takes sceneId first.
     */
    public void reportDowngradeEvent(String eventName, String bizId, String sceneId)
    {
        JSONObject jsonObj = UrlConfig.buildCommonParams(sceneId,bizId);
        EventTracker.getInstance().trackEvent(eventName,jsonObj);
    }

    /**
     * Each of these checks resolves with its own DegradeManager key and reads isNeedDegrade
     * straight off the result, so resolveDegrade must return a non-null bean. This one uses the
     * pay key, while isWalletDegraded uses the bdpay key.
     */
    public boolean isCashDeskDegraded(String bizId, String sceneId) {
        DegradeResultBean info = DegradeManager.INSTANCE.resolveDegrade(bizId, sceneId, DegradeManager.INSTANCE.getPayUseH5Key());
        return info.isNeedDegrade;
    }

    /**
     * 跳转银行卡
     */
    public void openUserCards(AdConfig2 config) {
        if(config == null) {
            return;
        }
        // Resolved with the card-list key, the same one isUserCardsDegraded checks, but only its
        // appId and merchantId are read, so the page opens whether or not isNeedDegrade is true.
        DegradeResultBean degradeResultBean = DegradeManager.INSTANCE.resolveDegrade(config.bizId, config.sceneId, DegradeManager.INSTANCE.getCardListUseH5Key());
        // Produces base +
        // "/usercenter/cards?app_id=<appId>&merchant_id=<merchantId>&tp_aid=<tpAid>", each value
        // appended in its string form.
        String url = new StringBuilder(UrlConfig.getH5BaseUrl())
                .append("/usercenter/cards?")
                .append("app_id=").append(degradeResultBean.appId)
                .append("&")
                .append("merchant_id=").append(degradeResultBean.merchantId)
                .append("&tp_aid=").append(AdConfig2.tpAid)
                .toString();
        ICJPayH5Service webViewH5Service = (ICJPayH5Service)CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (webViewH5Service != null) {
            webViewH5Service.startH5(
                    new H5ParamBuilder().setContext(config.getContext())
                            .setUrl(url)
                            .setHostInfo(AdConfig2.toHostInfo(config))
            );
        }
    }

    public boolean isWalletDegraded(String bizId, String sceneId) {
        DegradeResultBean info = DegradeManager.INSTANCE.resolveDegrade(bizId, sceneId, DegradeManager.INSTANCE.getBdpayUseH5Key());
        return info.isNeedDegrade;
    }

    public boolean isUserCardsDegraded(String bizId, String sceneId) {
        DegradeResultBean info = DegradeManager.INSTANCE.resolveDegrade(bizId, sceneId, DegradeManager.INSTANCE.getCardListUseH5Key());
        return info.isNeedDegrade;
    }

    public boolean isWithdrawDegraded(String bizId, String sceneId) {
        DegradeResultBean info = DegradeManager.INSTANCE.resolveDegrade(bizId, sceneId, DegradeManager.INSTANCE.getBalanceWithdrawUseH5Key());
        return info.isNeedDegrade;
    }

    /**
     * 跳转提现
     */
    public void openWithdraw(AdConfig2 config) {
        if (config == null) {
            return;
        }
        // Resolved with the balance-withdraw key, matching isWithdrawDegraded; only appId and
        // merchantId are read from it.
        DegradeResultBean degradeResultBean = DegradeManager.INSTANCE.resolveDegrade(config.bizId, config.sceneId, DegradeManager.INSTANCE.getBalanceWithdrawUseH5Key());
        StringBuilder urlBuilder = new StringBuilder(UrlConfig.getCashDeskBaseUrl());
        urlBuilder.append("/cashdesk_withdraw?");
        urlBuilder.append("risk_info=");
        // risk_info is the risk map with business_id set to "25", serialized to JSON and
        // Base64-encoded with NO_WRAP so no line breaks enter the URL. If getRiskInfo returns null
        // or any step throws, risk_info is left empty and the rest of the URL is still built.
        try {
            Map<String, String> riskMap = config.getRiskInfo();
            riskMap.put("business_id", "25");
            urlBuilder.append(Base64.encodeToString(new JSONObject(riskMap).toString().getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            urlBuilder.append("");
        }
        // The fixed parameters mark the page as a balance withdrawal with product_code withdraw
        // and is_downgrade=true.
        urlBuilder.append("&")
                .append("payment_type=").append("balancewithdraw")
                .append("&")
                .append("app_id=").append(degradeResultBean.appId)
                .append("&")
                .append("product_code=").append("withdraw")
                .append("&")
                .append("merchant_id=").append(degradeResultBean.merchantId)
                .append("&")
                .append("is_downgrade=").append("true");

        ICJPayH5Service webViewH5Service = (ICJPayH5Service)CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if(webViewH5Service != null) {
            webViewH5Service.startH5(
                    new H5ParamBuilder().setContext(config.getContext())
                            .setUrl(urlBuilder.toString())
                            .setHostInfo(AdConfig2.toHostInfo(config))
            );
        }

        // Reported after the start attempt, even when no H5 service was available.
        reportDowngradeEvent("wallet_tixian_downgrade_h5",config.bizId,config.sceneId);
    }

    public boolean isBalanceRechargeDegraded(String bizId, String sceneId) {
        DegradeResultBean info = DegradeManager.INSTANCE.resolveDegrade(bizId, sceneId, DegradeManager.INSTANCE.getBalanceRechargeUseH5Key());
        return info.isNeedDegrade;
    }

    /**
     * 跳转余额充值收银台
     */
    public void openBalanceRecharge(AdConfig2 config) {
        if (config == null) {
            return;
        }
        // Same flow as openWithdraw but with the balance-recharge key, business_id "31", the
        // /cashdesk/balance_recharge path, and tag cash_recharge in place of payment_type and
        // product_code.
        DegradeResultBean degradeResultBean = DegradeManager.INSTANCE.resolveDegrade(config.bizId, config.sceneId, DegradeManager.INSTANCE.getBalanceRechargeUseH5Key());
        StringBuilder urlBuilder = new StringBuilder(UrlConfig.getCashDeskBaseUrl());
        urlBuilder.append("/cashdesk/balance_recharge?");
        urlBuilder.append("risk_info=");
        try {
            Map<String, String> riskMap = config.getRiskInfo();
            riskMap.put("business_id", "31");
            urlBuilder.append(Base64.encodeToString(new JSONObject(riskMap).toString().getBytes(), Base64.NO_WRAP));
        } catch (Exception e) {
            urlBuilder.append("");
        }
        urlBuilder.append("&")
                .append("app_id=").append(degradeResultBean.appId)
                .append("&")
                .append("tag=").append("cash_recharge")
                .append("&")
                .append("merchant_id=").append(degradeResultBean.merchantId)
                .append("&")
                .append("is_downgrade=").append("true");

        ICJPayH5Service webViewH5Service = (ICJPayH5Service) CJPayServiceManager.getInstance().getIService(ICJPayH5Service.class);
        if (webViewH5Service != null) {
            webViewH5Service.startH5(
                    new H5ParamBuilder().setContext(config.getContext())
                            .setUrl(urlBuilder.toString())
                            .setHostInfo(AdConfig2.toHostInfo(config))
            );
        }

        reportDowngradeEvent("wallet_change_cashie_downgrade_h5",config.bizId,config.sceneId);
    }
}
