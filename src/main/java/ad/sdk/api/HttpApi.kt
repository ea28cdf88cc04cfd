/*
 * Describes generic HTTP calls as Retrofit-style annotated methods, each sending its request to
 * the full URL passed in. All four methods accept optional query maps and header lists, plus a
 * flag that defaults to adding common parameters. Each returns a Call that the caller must execute
 * or enqueue.
 */
package ad.sdk.api

import com.bytedance.retrofit2.Call
import com.bytedance.retrofit2.client.Header
import com.bytedance.retrofit2.http.AddCommonParam
import com.bytedance.retrofit2.http.Body
import com.bytedance.retrofit2.http.FieldMap
import com.bytedance.retrofit2.http.FormUrlEncoded
import com.bytedance.retrofit2.http.GET
import com.bytedance.retrofit2.http.HeaderList
import com.bytedance.retrofit2.http.POST
import com.bytedance.retrofit2.http.QueryMap
import com.bytedance.retrofit2.http.Streaming
import com.bytedance.retrofit2.http.Url
import com.bytedance.retrofit2.mime.TypedInput
import com.google.gson.JsonObject

/**
 * 网络请求接口
 */
interface HttpApi {
    /**
     * Returns the response body as a string.
     */
    @GET
    fun doGet(
        @Url url: String?,
        @QueryMap(encode = true) params: Map<String, String>? = null,
        @HeaderList headers: List<Header>? = null,
        @AddCommonParam addCommonParam: Boolean  = true
    ): Call<String>

    /**
     * Sends fields as a form-encoded body, kept separate from the query map.
     */
    @FormUrlEncoded
    @POST
    fun doPostForm(
        @Url url: String?,
        @FieldMap(encode = true) fields: Map<String, String>?,
        @QueryMap(encode = true) params: Map<String, String>? = null,
        @HeaderList headers: List<Header>? = null,
        @AddCommonParam addCommonParam: Boolean  = true
    ): Call<String>

    /**
     * Serializes the Gson object as the request body.
     */
    @POST
    fun doPostJson(
        @Url url: String?,
        @Body body: JsonObject?,
        @QueryMap(encode = true) params: Map<String, String>? = null,
        @HeaderList headers: List<Header>? = null,
        @AddCommonParam addCommonParam: Boolean  = true
    ): Call<String>

    /**
     * Streams the response as raw input instead of buffering it, for file downloads.
     */
    @Streaming
    @GET
    fun downloadFile(
        @Url url: String?,
        @QueryMap(encode = true) params: Map<String, String>? = null,
        @HeaderList headers: List<Header>? = null,
        @AddCommonParam addCommonParam: Boolean  = true
    ): Call<TypedInput>
}
