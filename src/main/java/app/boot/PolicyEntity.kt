/*
 * One policy document as link, display name and text, read by Gson; no field has a default, so
 * each must be passed.
 */
package app.boot

import com.google.gson.annotations.SerializedName

data class PolicyEntity (
    // 隐私协议链接
    @SerializedName("h5_url")
    val h5Url: String,
    // 隐私协议链接名称
    @SerializedName("name")
    val name: String,
    //隐私协议内容
    @SerializedName("policy_text")
    val policyText: String
) {
    companion object
}
