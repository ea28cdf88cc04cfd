/*
 * Adapts an OkDownloadBuilder to the DownloadRequest interface, so one builder can be configured
 * and then executed in several ways. Each set* method forwards to a matching with* method, which
 * writes the value into the builder and returns this for chaining. Each getter reads back from the
 * same builder, so the wrapper keeps no copies of its own. Synchronous calls hand the builder's
 * result, together with self, to a static HttpClientImpl helper that produces a NetResponse2. The
 * enqueue* calls instead wrap the listener in a callback object specific to the result type and
 * pass it to the builder.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.req.OkDownloadBuilder;

import app.net.request.DownloadRequest;
import app.net.request.JsonCallback;
import app.net.request.NetListener;
import app.net.response.NetResponse2;
import app.net.response.ResponseBodyStream;

import java.io.File;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class OkRequestWrapper extends DownloadRequest {
    /**
     * Holds all request state, including URL, headers, URL parameters, tag, timeouts and
     * common-header and common-param flags.
     */
    private final OkDownloadBuilder builder;
    /**
     * The request object reported in synchronous results built by HttpClientImpl. It starts out as
     * this wrapper.
     */
    public DownloadRequest self = this;
    /**
     * Client handed to buildResultOf and rawResultOf when a synchronous result is converted.
     */
    final HttpClientImpl client;

    /**
     * Neither argument is checked for null, and a null builder fails on the first delegated call.
     */
    public OkRequestWrapper(HttpClientImpl client, OkDownloadBuilder builder) {
        this.client = client;
        this.builder = builder;
    }

    @Override
    public void downloadFileAsync(final File destFile, final NetListener<File, DownloadRequest> callback) {
        // Asynchronous download into destFile. The listener is wrapped in DownloadFileCallback,
        // which receives both this wrapper and the caller's listener.
        builder.download(destFile, new DownloadFileCallback(this, callback));
    }

    @Override
    public NetResponse2<JSONArray, DownloadRequest> jsonArrayResponse() {
        // Runs the builder's synchronous JSON-array call and converts its result with
        // buildResultOf, the same path used by stringResponse, jsonResponse and downloadFile.
        return HttpClientImpl.buildResultOf(client, self, builder.jsonArray());
    }

    @Override
    public DownloadRequest setHeader(String key, String value) {
        // Each interface setter delegates to its with* twin, so both spellings change the same
        // builder state.
        return withHeader(key, value);
    }

    public DownloadRequest withWriteTimeout(int writeTimeout) {
        // The int is passed unchanged to the builder's timeoutWriteSecond. The connect and read
        // timeouts follow the same pattern.
        builder.timeoutWriteSecond(writeTimeout);
        return this;
    }

    public DownloadRequest withConnectTimeout(int connectTimeout) {
        builder.timeoutConnSecond(connectTimeout);
        return this;
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        // Reads the flag straight from the builder, so it reflects the last setCommonHeader or
        // withCommonHeader call.
        return builder.enableCommonHeader();
    }

    @Override
    public DownloadRequest setWriteTimeout(int writeTimeout) {
        return withWriteTimeout(writeTimeout);
    }

    @Override
    public boolean isCommonParamEnabled() {
        return builder.enableCommonParam();
    }

    public DownloadRequest withCommonHeader(boolean commonHeader) {
        builder.enableCommonHeader(commonHeader);
        return this;
    }

    public DownloadRequest withReadTimeout(int readTimeout) {
        builder.timeoutReadSecond(readTimeout);
        return this;
    }

    @Override
    public DownloadRequest setUrl(String url) {
        return withUrl(url);
    }

    public DownloadRequest withTag(Object tag) {
        builder.tag(tag);
        return this;
    }

    @Override
    public Object getTag() {
        return builder.tag();
    }

    @Override
    public DownloadRequest setUrlParam(String key, String value) {
        return withUrlParam(key, value);
    }

    public DownloadRequest withUrl(String url) {
        builder.url(url);
        return this;
    }

    @Override
    public DownloadRequest setCommonParam(boolean commonParam) {
        return withCommonParam(commonParam);
    }

    @Override
    public NetResponse2<ResponseBodyStream, DownloadRequest> responseData() {
        // A raw response goes through rawResultOf instead of buildResultOf, which keeps the body
        // as a ResponseBodyStream.
        return HttpClientImpl.rawResultOf(client, self, builder.response());
    }

    @Override
    public DownloadRequest setCommonHeader(boolean commonHeader) {
        return withCommonHeader(commonHeader);
    }

    @Override
    public NetResponse2<String, DownloadRequest> stringResponse() {
        return HttpClientImpl.buildResultOf(client, self, builder.string());
    }

    public DownloadRequest withHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }

    public DownloadRequest withCommonParam(boolean commonParam) {
        builder.enableCommonParam(commonParam);
        return this;
    }

    public DownloadRequest withUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }

    @Override
    public void jsonCallback(JsonCallback jsonCallback) {
        // Wraps the plain JsonCallback in a DownloadJsonCallbackAdapter and takes the
        // enqueueJsonResult path. The callback therefore receives only the nested "data" object on
        // success.
        enqueueJsonResult(new DownloadJsonCallbackAdapter(this, jsonCallback));
    }

    @Override
    public void enqueueJsonResult(final NetListener<JSONObject, DownloadRequest> callback) {
        // enqueueJsonResult and enqueueJsonObject both end in builder.json. They differ only in
        // the callback class used, DownloadJsonObjectCallback here and DownloadJsonCallback in
        // enqueueJsonObject.
        builder.json(new DownloadJsonObjectCallback(this, callback));
    }

    @Override
    public NetResponse2<JSONObject, DownloadRequest> jsonResponse() {
        return HttpClientImpl.buildResultOf(client, self, builder.json());
    }

    @Override
    public void enqueueString(final NetListener<String, DownloadRequest> callback) {
        builder.string(new DownloadStringCallback(this, callback));
    }

    @Override
    public void enqueueResponse(final NetListener<ResponseBodyStream, DownloadRequest> callback) {
        builder.response(new DownloadResponseCallback(this, callback));
    }

    @Override
    public void enqueueJsonArray(final NetListener<JSONArray, DownloadRequest> callback) {
        builder.jsonArray(new DownloadJsonArrayCallback(this, callback));
    }

    @Override
    public void enqueueJsonObject(final NetListener<JSONObject, DownloadRequest> callback) {
        // Each async variant passes this wrapper into its callback object, so the callback can
        // report the originating request.
        builder.json(new DownloadJsonCallback(this, callback));
    }

    @Override
    public Map<String, String> getHeaders() {
        return builder.headers();
    }

    @Override
    public DownloadRequest setAllowResponseNull(boolean allowResponseNull) {
        return withAllowResponseNull(allowResponseNull);
    }

    @Override
    public DownloadRequest setTag(Object tag) {
        return withTag(tag);
    }

    public DownloadRequest withAllowResponseNull(boolean allowResponseNull) {
        builder.allowResponseNull(allowResponseNull);
        return this;
    }

    @Override
    public DownloadRequest setConnectTimeout(int connectTimeout) {
        return withConnectTimeout(connectTimeout);
    }

    @Override
    public NetResponse2<File, DownloadRequest> downloadFile(File destFile) {
        // Blocking download into destFile. The builder's result becomes a NetResponse2 carrying
        // File data.
        return HttpClientImpl.buildResultOf(client, self, builder.download(destFile));
    }

    @Override
    public String url() {
        return builder.url();
    }

    @Override
    public DownloadRequest setReadTimeout(int readTimeout) {
        return withReadTimeout(readTimeout);
    }

    @Override
    public Map<String, String> getUrlParams() {
        // Returns whatever map the builder exposes for its URL parameters.
        return builder.urlParam();
    }
}
