package com.ss.android.download.api.common

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedOutput

/**
 *@Description POST请求接口
 */
interface DefaultNetApi {
    /**
     * @param url 自定义的url
     * @param body post请求体数据
     * @param queryMap 参数Map,会作为url的拼接参数，类似?key=value&key2=value2的请求参数
     * @param headerList 用户自定义Header
     * @param addCommonParam 是否添加系统通用参数
     */
    @POST
    fun doPostBody(@Url url: String?, @Body body: TypedOutput?, @QueryMap(encode = true) queryMap: Map<String, String>? = null, @HeaderList headerList: List<Header>? = null, @AddCommonParam addCommonParam: Boolean = true): Call<String>
}
