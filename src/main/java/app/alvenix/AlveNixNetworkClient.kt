/*
 * Adapts NetworkClient to NounNetworkHelper: post and get turn the incoming header list into a
 * map, call the helper, and wrap the url with the response code, headers and content in an f_2.
 * The two private helpers convert headers in each direction and drop any entry whose name or value
 * is empty. upload sends nothing and returns an f_2 with an empty url and code 0.
 */
package app.alvenix

import android.content.Context
import android.text.TextUtils
import app.net2.NounNetworkHelper
import app.network.NetworkClient
import com.ss.android.e
import com.ss.android.f_2
import org.json.JSONObject

class AlveNixNetworkClient : NetworkClient{

    override fun post(
        flag: Int,
        url: String?,
        params: MutableMap<String, String>?,
        headers: MutableList<e>?
    ): f_2 {
        // A null url skips the request and returns an f_2 with code 0, an empty header list and
        // empty content.
        url?.let {
            val paramsJsonObject = JSONObject()
            try {
                params?.let {
                    for ((paramKey, paramValue) in params) {
                        // Pairs with an empty key or value are left out of the JSON body, so {a=1,
                        // b=""} is sent as {"a":"1"}.
                        if (!TextUtils.isEmpty(paramKey) && !TextUtils.isEmpty(paramValue)) {
                            paramsJsonObject.putOpt(paramKey, paramValue)
                        }
                    }
                }
            } catch (t: Exception) {
                t.printStackTrace()
            }
            //http header
            val httpHeaders = headersToMap(headers)
            //调用公共layer网络库🎯
            val resp = NounNetworkHelper.executePost(0,url,paramsJsonObject,httpHeaders as? MutableMap<String, String>,true)
            //声明出参
            return f_2(url,resp.code, mapToHeaders(resp.headers),resp.content)
        }
        //声明出参
        return f_2(url,0,ArrayList(),"")
    }

    override fun upload(
        flag: Int,
        url: String?,
        params: MutableMap<String, String>?,
        formAttachName: String?,
        file: String?,
        headers: MutableList<e>?
    ): f_2 {
        //声明出参
        return f_2("",0,null,"")
    }

    override fun get(flag: Int, url: String, headers: MutableList<e>?): f_2 {
        //http header
        val httpHeaders = headersToMap(headers)
        //调用公共layer网络库
        val resp = NounNetworkHelper.executeGet(0,url,httpHeaders)
        //声明出参
        return f_2(url,resp.code, mapToHeaders(resp.headers),resp.content)
    }

    override fun handleError(context: Context?, throwable: Throwable?): Int {
        // Returns 0 for every error without looking at the context or throwable.
        return 0
    }

    /**
     * List<e>-->Map<String,String>
     */
    private fun headersToMap(headers: MutableList<e>?): Map<String, String> {
        val httpHeaders = HashMap<String, String>()
        headers?.let {
            for (header in headers) {
                val key = header.name
                val value = header.value
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    // A repeated header name keeps only its last non-empty value.
                    httpHeaders[key] = value
                }
            }
        }
        return httpHeaders
    }

    /**
     * Map<String,String>-->  List<e>
     */
    private fun mapToHeaders(headersMap: Map<String, String>?): MutableList<e> {
        val headers = ArrayList<e>()
        headersMap?.let {
            for (mutableEntry: Map.Entry<String, String> in headersMap) {
                val headName = mutableEntry.key
                val headValue = mutableEntry.value
                if (!TextUtils.isEmpty(headName) && !TextUtils.isEmpty(headValue)) {
                    headers.add(e(headName, headValue))
                }
            }
        }
        return headers
    }

}
