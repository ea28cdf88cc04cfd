/*
 * Implements the app's GET request interface on top of an OkGetBuilder and keeps no request
 * settings of its own. Each set* override forwards to a matching apply* method, which writes the
 * value into the builder and returns this so calls can be chained. The getters read those values
 * back from the same builder. The enqueue* methods wrap the caller's listener in a callback object
 * and hand it to the builder. The synchronous *Response methods take the builder's NetResponse and
 * rewrap it as a NetResponse2 through HttpClientImpl, together with the owning client.
 */
package app.net3;

import app.net.request.JsonCallback;
import app.net.request.NetListener;
import app.net.request.NetRequest;
import app.net.response.NetResponse2;
import app.net.response.ResponseBodyStream;

import com.bytedance.sdk.adnet.game.http.cb.NetResponse;
import com.bytedance.sdk.adnet.game.http.req.OkGetBuilder;
import okhttp3.Response;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetRequest extends app.net.request.GetRequest {
    /**
     * Owning client, passed with this request to each HttpClientImpl conversion.
     */
    public final HttpClientImpl httpClient;
    public final OkGetBuilder okBuilder;
    /**
     * This object typed as the base GetRequest, which is the request type that the converters and
     * listeners are declared with.
     */
    public app.net.request.GetRequest self = this;

    public GetRequest(HttpClientImpl client, OkGetBuilder okBuilder) {
        this.httpClient = client;
        this.okBuilder = okBuilder;
    }

    @Override
    public void enqueueJsonArray(NetListener<JSONArray, app.net.request.GetRequest> listener) {
        okBuilder.jsonArray(new JsonArrayGetCallback(this, listener));
    }


    @Override
    public void enqueueResponse(NetListener<ResponseBodyStream, app.net.request.GetRequest> listener) {
        okBuilder.response(new RawGetCallback(this, listener));
    }

    @Override
    public NetResponse2<String, app.net.request.GetRequest> stringResponse() {
        // The no-argument string() returns the library's NetResponse directly, unlike
        // string(callback), which reports through a callback. The result is then rewrapped with
        // this request as its owner.
        NetResponse<String, OkGetBuilder> resp = okBuilder.string();
        return HttpClientImpl.buildResultOf(httpClient, self, resp);
    }

    @Override
    public Object getTag() {
        // This class has no tag field, so the value comes from the builder and reflects whatever
        // applyTag or setTag last wrote there.
        return okBuilder.tag();
    }

    @Override
    public app.net.request.GetRequest setCommonHeader(boolean enable) {
        return applyCommonHeader(enable);
    }

    public app.net.request.GetRequest applyTag(Object tag) {
        okBuilder.tag(tag);
        return this;
    }

    @Override
    public void enqueueString(NetListener<String, app.net.request.GetRequest> listener) {
        okBuilder.string(new StringGetCallback(this, listener));
    }

    public app.net.request.GetRequest applyCommonHeader(boolean enable) {
        okBuilder.enableCommonHeader(enable);
        return this;
    }

    @Override
    public void enqueueJsonObject(NetListener<JSONObject, app.net.request.GetRequest> listener) {
        // Makes the same builder call as enqueueJsonResult, but with JsonGetCallback. The two
        // paths differ only in which callback handles the JSON object.
        okBuilder.json(new JsonGetCallback(this, listener));
    }

    @Override
    public boolean isCommonParamEnabled() {
        return okBuilder.enableCommonParam();
    }

    public app.net.request.GetRequest applyCommonParam(boolean enable) {
        okBuilder.enableCommonParam(enable);
        return this;
    }

    public app.net.request.GetRequest applyUrlParam(String key, String value) {
        okBuilder.urlParam(key, value);
        return this;
    }

    public app.net.request.GetRequest applyWriteTimeout(int second) {
        // The value is passed to the builder unchanged and is in seconds, so 30 means a 30-second
        // write timeout. The read and connect timeouts follow the same rule.
        okBuilder.timeoutWriteSecond(second);
        return this;
    }

    @Override
    public app.net.request.GetRequest setWriteTimeout(int second) {
        return applyWriteTimeout(second);
    }

    @Override
    public String url() {
        return okBuilder.url();
    }

    @Override
    public Map<String, String> getUrlParams() {
        return okBuilder.urlParam();
    }

    public app.net.request.GetRequest applyReadTimeout(int second) {
        okBuilder.timeoutReadSecond(second);
        return this;
    }

    @Override
    public Map<String, String> getHeaders() {
        return okBuilder.headers();
    }

    @Override
    public app.net.request.GetRequest setUrl(String url) {
        return applyUrl(url);
    }

    public app.net.request.GetRequest applyConnectTimeout(int second) {
        okBuilder.timeoutConnSecond(second);
        return this;
    }

    /**
     * This only sets the builder's allowResponseNull flag. The builder decides what an empty
     * response then means.
     */
    public app.net.request.GetRequest applyAllowNullResponse(boolean allowNullResponse) {
        okBuilder.allowResponseNull(allowNullResponse);
        return this;
    }

    @Override
    public app.net.request.GetRequest setReadTimeout(int second) {
        return applyReadTimeout(second);
    }

    public app.net.request.GetRequest applyUrl(String url) {
        okBuilder.url(url);
        return this;
    }

    @Override
    public app.net.request.GetRequest setAllowResponseNull(boolean allowResponseNull) {
        return applyAllowNullResponse(allowResponseNull);
    }

    @Override
    public NetResponse2<JSONArray, app.net.request.GetRequest> jsonArrayResponse() {
        NetResponse<JSONArray, OkGetBuilder> resp = okBuilder.jsonArray();
        return HttpClientImpl.buildResultOf(httpClient, self, resp);
    }

    @Override
    public app.net.request.GetRequest setConnectTimeout(int second) {
        return applyConnectTimeout(second);
    }

    public app.net.request.GetRequest applyHeader(String key, String value) {
        okBuilder.header(key, value);
        return this;
    }

    @Override
    public app.net.request.GetRequest setUrlParam(String key, String value) {
        return applyUrlParam(key, value);
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return okBuilder.enableCommonHeader();
    }

    @Override
    public void jsonCallback(JsonCallback callback) {
        // Bridges the simpler JsonCallback style onto the listener style. JsonResultAdapter turns
        // the callback into a listener, which then takes the enqueueJsonResult path.
        enqueueJsonResult(new JsonResultAdapter(this, callback));
    }

    @Override
    public NetResponse2<ResponseBodyStream, app.net.request.GetRequest> responseData() {
        // response() yields an okhttp3 Response instead of parsed data, so rawResultOf is used
        // here rather than buildResultOf to produce the ResponseBodyStream result.
        NetResponse<Response, OkGetBuilder> resp = okBuilder.response();
        return HttpClientImpl.rawResultOf(httpClient, self, resp);
    }

    @Override
    public app.net.request.GetRequest setCommonParam(boolean common) {
        return applyCommonParam(common);
    }

    @Override
    public app.net.request.GetRequest setTag(Object tag) {
        return applyTag(tag);
    }

    @Override
    public NetResponse2<JSONObject, app.net.request.GetRequest> jsonResponse() {
        NetResponse<JSONObject, OkGetBuilder> resp = okBuilder.json();
        return HttpClientImpl.buildResultOf(httpClient, self, resp);
    }

    @Override
    public void enqueueJsonResult(NetListener<JSONObject, app.net.request.GetRequest> listener) {
        // Uses JsonResultCallback rather than JsonGetCallback. Listeners registered here,
        // including the adapter built by jsonCallback, get the JSON object through that callback.
        okBuilder.json(new JsonResultCallback(this, listener));
    }

    @Override
    public app.net.request.GetRequest setHeader(String key, String value) {
        return applyHeader(key, value);
    }
}
