/*
 * Implements the app-level HEAD request API on top of an SDK OkHeadBuilder, which holds all of the
 * request state: URL, headers, params, timeouts, tag and flags. Each set* override delegates to an
 * apply* method that writes into the builder and returns this, so calls chain. Blocking calls run
 * the builder synchronously and wrap the SDK result through HttpClientImpl. The enqueue* methods
 * instead hand the builder a callback object that relays events to the caller's listener. Getters
 * read back from the builder, so they reflect whatever was last applied.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.req.OkHeadBuilder;

import app.net.request.NetListener;
import app.net.request.NetRequest;
import app.net.response.NetResponse2;
import app.net.response.ResponseBodyStream;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Within this package the simple name HeadRequest means this subclass, which is why the base type
 * is written fully qualified throughout.
 */
public class HeadRequest extends app.net.request.HeadRequest {
    public final OkHeadBuilder builder;
    public final HttpClientImpl client;
    /**
     * Callbacks report events with owner.request, so this field decides which request object
     * listeners receive; it starts as this and, being non-final, can be replaced before
     * enqueueing.
     */
    public app.net.request.HeadRequest request = this;

    public HeadRequest(HttpClientImpl client, OkHeadBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public app.net.request.HeadRequest setHeader(String name, String value) {
        return applyHeader(name, value);
    }

    @Override
    public app.net.request.HeadRequest setAllowResponseNull(boolean allowResponseNull) {
        return applyAllowNullResponse(allowResponseNull);
    }

    @Override
    public app.net.request.HeadRequest setTag(Object tag) {
        return applyTag(tag);
    }

    @Override
    public app.net.request.HeadRequest setConnectTimeout(int connectTimeout) {
        return applyConnTimeout(connectTimeout);
    }

    @Override
    public void enqueueJsonObject(NetListener<JSONObject, app.net.request.HeadRequest> cb) {
        // JsonCallback here resolves to the same-package class, not the
        // app.net.request.JsonCallback that jsonCallback accepts; this path differs from
        // enqueueJsonResult, which routes results through HttpClientImpl's JSON handlers via
        // HeadJsonCallback.
        builder.json(new JsonCallback(this, cb));
    }

    @Override
    public app.net.request.HeadRequest setUrl(String url) {
        return applyUrl(url);
    }

    @Override
    public NetResponse2<String, app.net.request.HeadRequest> stringResponse() {
        // Blocks until the builder returns, then wraps the SDK result together with the client and
        // the request field so the caller gets an app-level NetResponse2.
        return HttpClientImpl.buildResultOf(client, request, builder.string());
    }

    @Override
    public NetResponse2<ResponseBodyStream, app.net.request.HeadRequest> responseData() {
        // This path uses rawResultOf to match the stream payload type, where the decoded-body
        // calls use buildResultOf.
        return HttpClientImpl.rawResultOf(client,request,builder.response());
    }

    @Override
    public app.net.request.HeadRequest setReadTimeout(int readTimeout) {
        return applyReadTimeout(readTimeout);
    }

    @Override
    public void enqueueJsonResult(NetListener<JSONObject, app.net.request.HeadRequest> cb) {
        builder.json(new HeadJsonCallback(this, cb));
    }

    @Override
    public void enqueueResponse(NetListener<ResponseBodyStream, app.net.request.HeadRequest> cb) {
        builder.response(new HeadCallback(this, cb));
    }

    @Override
    public Map<String, String> getHeaders() {
        return builder.headers();
    }

    public app.net.request.HeadRequest applyReadTimeout(int readTimeout) {

        // The value is passed unchanged to the builder; no range check is made here, so zero or
        // negative values reach the SDK as given.
        builder.timeoutReadSecond(readTimeout);
        return this;
    }

    public app.net.request.HeadRequest applyTag(Object tag) {

        builder.tag(tag);
        return this;
    }

    public app.net.request.HeadRequest applyUrl(String url) {

        builder.url(url);
        return this;
    }

    public app.net.request.HeadRequest applyHeader(String key, String value) {

        builder.header(key, value);
        return this;
    }

    @Override
    public NetResponse2<JSONArray, app.net.request.HeadRequest> jsonArrayResponse() {
        return HttpClientImpl.buildResultOf(client, request,builder.jsonArray());
    }

    public app.net.request.HeadRequest applyCommonHeader(boolean addCommonHeader) {

        builder.enableCommonHeader(addCommonHeader);
        return this;
    }

    @Override
    public Map<String, String> getUrlParams() {
        return builder.urlParam();
    }

    public app.net.request.HeadRequest applyWriteTimeout(int writeTimeout) {

        builder.timeoutWriteSecond(writeTimeout);
        return this;
    }

    @Override
    public app.net.request.HeadRequest setWriteTimeout(int writeSeconds) {
        return applyWriteTimeout(writeSeconds);
    }

    @Override
    public NetResponse2<JSONObject, app.net.request.HeadRequest> jsonResponse() {
        return HttpClientImpl.buildResultOf(client, request, builder.json());
    }

    public app.net.request.HeadRequest applyUrlParam(String key, String value) {

        builder.urlParam(key, value);
        return this;
    }

    @Override
    public boolean isCommonParamEnabled() {
        return builder.enableCommonParam();
    }

    public app.net.request.HeadRequest applyCommonParam(boolean addCommonParam) {

        builder.enableCommonParam(addCommonParam);
        return this;
    }

    @Override
    public app.net.request.HeadRequest setCommonParam(boolean addCommonParam) {
        return applyCommonParam(addCommonParam);
    }

    public app.net.request.HeadRequest applyConnTimeout(int connectTimeout) {
        builder.timeoutConnSecond(connectTimeout);
        return this;
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    public app.net.request.HeadRequest applyAllowNullResponse(boolean allowResponseNull) {

        builder.allowResponseNull(allowResponseNull);
        return this;
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return builder.enableCommonHeader();
    }

    @Override
    public void enqueueJsonArray(NetListener<JSONArray, app.net.request.HeadRequest> cb) {
        builder.jsonArray(new JsonArrayCallback(this, cb));
    }

    @Override
    public app.net.request.HeadRequest setUrlParam(String key, String value) {
        return applyUrlParam(key, value);
    }

    @Override
    public app.net.request.HeadRequest setCommonHeader(boolean enableCommonHeader) {
        return applyCommonHeader(enableCommonHeader);
    }

    @Override
    public void enqueueString(NetListener<String, app.net.request.HeadRequest> cb) {
        builder.string(new StringCallback(this, cb));
    }

    @Override
    public void jsonCallback(app.net.request.JsonCallback call) {
        // Wraps the simple callback in HeadJsonListener so it takes the enqueueJsonResult path; on
        // success the callback then gets only the body's data object.
        enqueueJsonResult(new HeadJsonListener(this, call));
    }

    @Override
    public String url() {
        return builder.url();
    }
}
