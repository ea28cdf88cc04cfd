/*
 * Generic Retrofit service in which every method takes the full target URL as its @Url argument,
 * so one instance from RetrofitClientManager.createService can reach any endpoint. Most methods
 * return the response body as a String and take query parameters and headers as collections.
 * download instead streams the raw body as TypedInput.
 */
package wallet.net.retrofit;

import com.bytedance.retrofit2.Call;
import com.bytedance.retrofit2.client.Header;
import com.bytedance.retrofit2.http.AddCommonParam;
import com.bytedance.retrofit2.http.Body;
import com.bytedance.retrofit2.http.FieldMap;
import com.bytedance.retrofit2.http.FormUrlEncoded;
import com.bytedance.retrofit2.http.GET;
import com.bytedance.retrofit2.http.HeaderList;
import com.bytedance.retrofit2.http.MaxLength;
import com.bytedance.retrofit2.http.Multipart;
import com.bytedance.retrofit2.http.POST;
import com.bytedance.retrofit2.http.PartMap;
import com.bytedance.retrofit2.http.QueryMap;
import com.bytedance.retrofit2.http.Streaming;
import com.bytedance.retrofit2.http.Url;
import com.bytedance.retrofit2.mime.TypedInput;
import com.bytedance.retrofit2.mime.TypedOutput;
import com.bytedance.retrofit2.mime.TypedString;

import java.util.List;
import java.util.Map;

public interface NetworkApi {
    /**
     * Sends fieldMap as a form-urlencoded body, with queryMap appended to the URL as query
     * parameters.
     */
    @FormUrlEncoded
    @POST
    Call<String> postForm(@MaxLength int maxLength, @Url String url, @QueryMap Map<String, String> queryMap, @FieldMap Map<String, String> fieldMap, @HeaderList List<Header> headers);

    @GET
    Call<String> get(@MaxLength int maxLength, @AddCommonParam boolean addCommonParam, @Url String url, @QueryMap Map<String, String> queryMap, @HeaderList List<Header> headers);

    /**
     * Each PartMap entry becomes one multipart part named by its map key; this variant sends no
     * extra headers.
     */
    @Multipart
    @POST
    Call<String> uploadMultipart(@MaxLength int maxLength, @Url String url, @QueryMap Map<String, String> queryMap, @PartMap Map<String, TypedOutput> partMap);

    /**
     * Same as uploadMultipart but also attaches the given header list.
     */
    @Multipart
    @POST
    Call<String> uploadMultipartWithHeaders(@MaxLength int maxLength, @Url String url, @QueryMap Map<String, String> queryMap, @HeaderList List<Header> headers, @PartMap Map<String, TypedOutput> partMap);

    @GET
    @Streaming
    Call<TypedInput> download(@Url String url);

    /**
     * Sends body as the raw request body, unlike postForm, which encodes a field map.
     */
    @POST
    Call<String> postBody(@MaxLength int maxLength, @Url String url, @QueryMap Map<String, String> queryMap, @Body TypedString body, @HeaderList List<Header> headers);
}
