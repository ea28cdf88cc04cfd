/*
 * Holds the nounsdk initialization parameters as mutable properties. Field overrides default to an
 * empty map, the drama tab provider to an anonymous default, and debug to false.
 */
package com.alralin.nounsdk.api

import android.content.Context

/**
 *   nounsdk初始化参数
 *
 */
class NounSdkConfig(
    var context: Context,
    var siteId: String,//站点id
    var appId: String, //合作方唯一id
    var wxAppId: String?, //微信appId
    var dpConfigName: String, //配置文件名(不要加扩展名,全局唯一)
    var commonConfig: Map<String, Boolean> = mapOf(), //dp内字段覆盖例如{"alic":true,"reqs":false}
    var dramaTabProvider: AbsDramaTabProvider = object : AbsDramaTabProvider() {}, //剧场tab配置
) {
    var debug = false;


}
