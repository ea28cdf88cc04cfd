/*
 * Decides whether a payment flow should fall back to H5 for a given merchant, using a JSON array
 * stored in settings under "galtanor_degrade". resolveDegrade wraps that array as "degrade_infos",
 * parses it into a bean held in degradeBean, and then scans the entries for the first match on the
 * requested key. Each key matches on its own merchant-id field and copies different ids into the
 * result. A missing setting, a parse failure or an unmatched merchant returns a DegradeResultBean
 * left at its default values.
 */
package cashier.route

import com.android.ttcjpaysdk.base.settings.bean.CJPayDegradeBean
import com.android.ttcjpaysdk.base.settings.bean.DegradeResultBean
import pay.base.json.parser.util.JsonUtils
import app.config.SettingsManager as GaltaNorSettingsManager
import org.json.JSONArray
import org.json.JSONObject

object DegradeManager {


    /**
     * Only these five key values select a branch in resolveDegrade. Any other key returns the
     * default result.
     */
    val payUseH5Key = "is_pay_use_h5"
    val bdpayUseH5Key = "is_bdpay_use_h5"
    val balanceWithdrawUseH5Key = "is_balance_withdraw_use_h5"
    val cardListUseH5Key = "is_card_list_use_h5"
    val balanceRechargeUseH5Key = "is_balance_recharge_use_h5"

    /**
     * Replaced on each call whose setting parses. resolveDegrade reparses every time rather than
     * reusing an earlier value.
     */
    private var degradeBean: CJPayDegradeBean? = null

    fun resolveDegrade(
        merchantId: String?,
        appId: String?,
        degradeKey: String?,
    ): DegradeResultBean {
        val degradeResultBean = DegradeResultBean()


        val resultStr = GaltaNorSettingsManager.getInstance().getString("galtanor_degrade")
        if (resultStr != null) {
            try {
                // A setting that is not a JSON array throws here and falls to the catch, which
                // gives the default result.
                val lists = JSONArray(resultStr)
                val jsonObject = JSONObject();
                jsonObject.put("degrade_infos", lists)

                degradeBean = JsonUtils.fromJsonObject(jsonObject, CJPayDegradeBean::class.java)

                if (degradeBean != null) {
                    // the first matching merchant entry decides the result
                    if (degradeKey == payUseH5Key) {
                        // Only this key matches on galtanor_merchant_id. Every other key matches on
                        // bdpay_merchant_id.
                        degradeBean?.degrade_infos?.forEach {
                            if (merchantId == it.galtanor_merchant_id) {
                                degradeResultBean.merchantId = it.galtanor_merchant_id
                                degradeResultBean.appId = it.galtanor_app_id
                                degradeResultBean.isNeedDegrade = it.is_pay_use_h5
                                return degradeResultBean
                            }
                        }
                    } else if (degradeKey == cardListUseH5Key) {
                        degradeBean?.degrade_infos?.forEach {
                            if (merchantId == it.bdpay_merchant_id) {
                                // The result echoes the caller's ids, not the entry's ids.
                                degradeResultBean.merchantId = merchantId
                                degradeResultBean.appId = appId
                                degradeResultBean.isNeedDegrade = it.is_card_list_use_h5
                                return degradeResultBean
                            }
                        }
                    } else if (degradeKey == balanceWithdrawUseH5Key) {
                        degradeBean?.degrade_infos?.forEach {
                            // Unlike the pay and card-list branches, this one skips an entry whose
                            // flag is false, so the scan keeps looking and fills a result only
                            // when degrading is needed. For example, take two entries with the
                            // same bdpay id, the first flagged false and the second flagged true.
                            // The call returns the second entry's galtanor ids.
                            if (merchantId == it.bdpay_merchant_id && it.is_balance_withdraw_use_h5) {
                                degradeResultBean.merchantId = it.galtanor_merchant_id
                                degradeResultBean.appId = it.galtanor_app_id
                                degradeResultBean.isNeedDegrade = it.is_balance_withdraw_use_h5
                                return degradeResultBean
                            }
                        }
                    } else if (degradeKey == balanceRechargeUseH5Key) {
                        degradeBean?.degrade_infos?.forEach {
                            if (merchantId == it.bdpay_merchant_id && it.is_balance_recharge_use_h5) {
                                degradeResultBean.merchantId = it.galtanor_merchant_id
                                degradeResultBean.appId = it.galtanor_app_id
                                degradeResultBean.isNeedDegrade = it.is_balance_recharge_use_h5
                                return degradeResultBean
                            }
                        }
                    } else if (degradeKey == bdpayUseH5Key) {
                        // This branch reports the entry's bdpay ids, not its galtanor ids.
                        degradeBean?.degrade_infos?.forEach {
                            if (merchantId == it.bdpay_merchant_id) {
                                degradeResultBean.merchantId = it.bdpay_merchant_id
                                degradeResultBean.appId = it.bdpay_app_id
                                degradeResultBean.isNeedDegrade = it.is_bdpay_use_h5
                                return degradeResultBean
                            }
                        }
                    }
                    // Reached when no entry matched or the key is unknown. The result keeps its
                    // defaults.
                    return degradeResultBean
                }
            } catch (e: Exception) {
                // The exception is printed and swallowed, and the default result is returned.
                e.printStackTrace()
            }
        }

        return degradeResultBean
    }

}
