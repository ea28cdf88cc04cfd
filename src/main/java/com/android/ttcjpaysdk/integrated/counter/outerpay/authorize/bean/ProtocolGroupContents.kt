/*
 * Holds the protocol texts of the authorize page and returns the protocols of one group as JSON
 * objects.
 */
package com.android.ttcjpaysdk.integrated.counter.outerpay.authorize.bean

import android.text.TextUtils

import com.android.ttcjpaysdk.base.json.CJPayObject
import com.android.ttcjpaysdk.base.ui.data.CJPayCardProtocolBean

import pay.base.json.parser.util.JsonUtils

import java.io.Serializable
import java.util.ArrayList
import java.util.HashMap

import kotlin.jvm.JvmField

import org.json.JSONObject

class ProtocolGroupContents(
   @JvmField var guide_message: String = "",
   @JvmField var protocol_check_box: String = "0",
   @JvmField var protocol_group_names: HashMap<String, String> = HashMap(),
   @JvmField var protocol_list: ArrayList<CJPayCardProtocolBean> = ArrayList(),
   @JvmField var tail_guide_message: String = ""
):CJPayObject,Serializable
{
   // Keeps the order of protocol_list. A group name that matches no protocol gives an empty list,
   // and protocols whose JSON conversion returns null are dropped, so the result can be shorter
   // than the filtered list.
   fun getProtocolJsonListByGroup(groupName: String):ArrayList<JSONObject>{
      val protocolsByGroup =  protocol_list.filter { TextUtils.equals(groupName,it.group) }
      val protocolByGroupJsonList = ArrayList<JSONObject>()
      protocolsByGroup.forEach {
         val jsonObject = JsonUtils.toJsonObject(it)
         if(jsonObject != null){
            protocolByGroupJsonList.add(jsonObject)
         }
      }
      return protocolByGroupJsonList
   }
}
