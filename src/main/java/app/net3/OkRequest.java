/*
 * Implements TraceRequest on top of an OkTraceBuilder. Every setter writes into the builder and
 * returns this request for chaining, and every getter reads back from the builder, so the builder
 * holds the request's settings. The response methods call the builder's no-callback forms and wrap
 * the result with HttpClientImpl. The enqueue methods hand the builder a Trace* callback bound to
 * this request and the caller's listener. jsonCallback layers JsonCallbackAdapter over
 * enqueueJsonResult so a plain JsonCallback can receive the "data" object.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.req.OkTraceBuilder;

import app.net.request.TraceRequest;
import app.net.request.JsonCallback;
import app.net.request.NetListener;
import app.net.request.NetRequest;
import app.net.response.NetResponse2;
import app.net.response.ResponseBodyStream;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkRequest extends TraceRequest {

    /**
     * Passed to HttpClientImpl whenever a builder result is converted.
     */
    public final HttpClientImpl client;
    public final OkTraceBuilder builder;
    /**
     * Starts as this request. The response methods report results against this field, while the
     * enqueue methods pass this directly, so reassigning it changes only which request those
     * results name.
     */
    public TraceRequest self = this;

    public OkRequest(HttpClientImpl client, OkTraceBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public TraceRequest setTag(Object tag) {
        // Each set* override delegates to its with* counterpart, which mutates the shared builder
        // and returns this same object, so calls can be chained.
        return withTag(tag);
    }

    @Override
    public TraceRequest setUrl(String url) {
        return withUrl(url);
    }

    @Override
    public TraceRequest setHeader(String key, String value) {
        return withHeader(key, value);
    }

    @Override
    public TraceRequest setUrlParam(String key, String value) {
        return withUrlParam(key, value);
    }

    @Override
    public TraceRequest setConnectTimeout(int second) {
        return withConnectTimeout(second);
    }

    @Override
    public TraceRequest setReadTimeout(int second) {
        return withReadTimeout(second);
    }

    @Override
    public TraceRequest setWriteTimeout(int second) {
        return withWriteTimeout(second);
    }

    @Override
    public TraceRequest setCommonParam(boolean isEnable) {
        return withCommonParam(isEnable);
    }

    @Override
    public TraceRequest setCommonHeader(boolean isEnable) {
        return withCommonHeader(isEnable);
    }

    @Override
    public TraceRequest setAllowResponseNull(boolean isAllow) {
        return withAllowResponseNull(isAllow);
    }

    @Override
    public Map<String, String> getHeaders() {
        // Reads from the builder on each call; this class keeps no header or parameter state of
        // its own.
        return builder.headers();
    }

    @Override
    public Map<String, String> getUrlParams() {
        return builder.urlParam();
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    @Override
    public String url() {
        return builder.url();
    }

    @Override
    public boolean isCommonParamEnabled() {
        return builder.enableCommonParam();
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return builder.enableCommonHeader();
    }

    @Override
    public NetResponse2<JSONObject, TraceRequest> jsonResponse() {
        // The no-argument builder.json() is used here, unlike the enqueue methods; its NetResponse
        // is converted by buildResultOf with self as the request.
        return HttpClientImpl.buildResultOf(client, self, builder.json());
    }

    @Override
    public NetResponse2<JSONArray, TraceRequest> jsonArrayResponse() {
        return HttpClientImpl.buildResultOf(client, self, builder.jsonArray());
    }

    @Override
    public NetResponse2<String, TraceRequest> stringResponse() {
        return HttpClientImpl.buildResultOf(client, self, builder.string());
    }

    @Override
    public NetResponse2<ResponseBodyStream, TraceRequest> responseData() {
        // Raw responses go through rawResultOf rather than buildResultOf, which yields a
        // ResponseBodyStream payload.
        return HttpClientImpl.rawResultOf(client, self, builder.response());
    }

    @Override
    public void enqueueJsonObject(NetListener<JSONObject, TraceRequest> callback) {
        // enqueueJsonObject and enqueueJsonResult both call builder.json with a callback. They
        // differ only in the wrapper: TraceJsonCallback here, TraceJsonDispatchCallback in
        // enqueueJsonResult.
        builder.json(new TraceJsonCallback(this, callback));
    }

    @Override
    public void enqueueJsonArray(NetListener<JSONArray, TraceRequest> callback) {
        builder.jsonArray(new TraceJsonArrayCallback(this, callback));
    }

    @Override
    public void enqueueString(NetListener<String, TraceRequest> callback) {
        builder.string(new TraceStringCallback(this, callback));
    }

    @Override
    public void enqueueResponse(NetListener<ResponseBodyStream, TraceRequest> callback) {
        builder.response(new TraceCallback(this, callback));
    }

    @Override
    public void jsonCallback(JsonCallback callback) {
        // The builder's JSON result reaches TraceJsonDispatchCallback, then the adapter as its
        // NetListener, and finally the JsonCallback as onFailure or onSuccess.
        enqueueJsonResult(new JsonCallbackAdapter(this, callback));
    }

    @Override
    public void enqueueJsonResult(NetListener<JSONObject, TraceRequest> callback) {
        builder.json(new TraceJsonDispatchCallback(this, callback));
    }

    public TraceRequest withUrl(String url) {
        builder.url(url);
        return this;
    }

    public TraceRequest withReadTimeout(int second) {
        // The value is passed to the builder unchanged, with no range check here; the same holds
        // for the other timeout setters.
        builder.timeoutReadSecond(second);
        return this;
    }

    public TraceRequest withWriteTimeout(int second) {
        builder.timeoutWriteSecond(second);
        return this;
    }

    public TraceRequest withTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    public TraceRequest withHeader(String key, String value) {
        // Whether a repeated key replaces or adds a header is up to the builder; nothing is merged
        // here.
        builder.header(key, value);
        return this;
    }

    public TraceRequest withUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    public TraceRequest withConnectTimeout(int second) {
        builder.timeoutConnSecond(second);
        return this;
    }

    public TraceRequest withCommonParam(boolean isEnable) {
        builder.enableCommonParam(isEnable);
        return this;
    }

    public TraceRequest withCommonHeader(boolean isEnable) {
        builder.enableCommonHeader(isEnable);
        return this;
    }

    public TraceRequest withAllowResponseNull(boolean isAllow) {
        builder.allowResponseNull(isAllow);
        return this;
    }
}
