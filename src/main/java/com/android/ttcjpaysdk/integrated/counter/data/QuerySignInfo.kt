/*
 * Carries a sign-info query result: protocols with their group names, amounts, deduction details
 * and a nested SignTemplateInfo. Every field has a non-null default, so a fresh instance is fully
 * usable. getProtocolJsonListByGroup selects the protocols of one group as JSON objects.
 */
package com.android.ttcjpaysdk.integrated.counter.data

import android.text.TextUtils

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean

import pay.base.json.parser.util.JsonUtils

import java.io.Serializable

import org.json.JSONObject

class QuerySignInfo(@JvmField var protocol_group_names: HashMap<String, String> = hashMapOf(),
                    @JvmField var protocol_info: ArrayList<CJPayCardProtocolBean> = arrayListOf(),
                    @JvmField var is_set_pwd: Boolean = false,
                    @JvmField var next_deduct_date: String = "",
                    @JvmField var deduct_method_desc: String = "",
                    @JvmField var promotion_amount: Int = 0,
                    @JvmField var real_trade_amount: Int = 0,
                    @JvmField var trade_amount: Int = 0,
                    @JvmField var user_account: String = "",
                    @JvmField var deduct_order_url: String = "",
                    @JvmField var sign_template_info: SignTemplateInfo = SignTemplateInfo(),
                    @JvmField var promotion_desc: String = "")
    : CJPayObject, Serializable {

    /**
     * Keeps the order of protocol_info, and TextUtils.equals needs an exact group match. Any
     * protocol that JsonUtils.toJsonObject returns null for is skipped. An unknown group gives an
     * empty list.
     */
    fun getProtocolJsonListByGroup(groupName: String): ArrayList<JSONObject> {
        val jsonList = ArrayList<JSONObject>()
        protocol_info.forEach {
            if (TextUtils.equals(groupName, it.group)) {
                JsonUtils.toJsonObject(it)?.let { jsonObject ->
                    jsonList.add(jsonObject)
                }
            }
        }
        return jsonList
    }
}
