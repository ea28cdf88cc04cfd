/*
 * Implements the app-level POST request on top of an OkPostBuilder. Configuration calls (add*,
 * set*) route through small helpers that write one value into the builder and return this. A
 * request runs in one of two ways. The synchronous methods take the builder's string, json,
 * jsonArray or response result and wrap it through HttpClientImpl with self as the origin. The
 * enqueue* methods instead hand the builder a callback object built from this and the listener.
 * The getters read builder state back and convert its FileWrapper entries into FileParam values.
 */
package app.net3;

import com.bytedance.sdk.adnet.game.http.bean.FileWrapper;
import com.bytedance.sdk.adnet.game.http.req.OkPostBuilder;
import okhttp3.MediaType;

import app.net.request.JsonCallback;
import app.net.request.NetListener;
import app.net.request.NetRequest;
import app.net.request.PostRequest;
import app.net.request.UploadRequest;
import app.net.response.FileParam;
import app.net.response.NetResponse2;
import app.net.response.ResponseBodyStream;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Adapts the PostRequest contract onto an OkPostBuilder. Every setter writes straight into the
 * builder and returns this so calls can be chained, and every getter reads back from the builder.
 * The builder is therefore the only holder of request state, and this class keeps no copy. Neither
 * keeps a cache, so isCacheEnabled is false.
 */
public class PostRequestBuilder extends  app.net.request.PostRequest{
    /**
     * Context for HttpClientImpl's result wrapping and media-type parsing.
     */
    final HttpClientImpl client;
    final OkPostBuilder builder;
    // request handed to the result wrappers and listeners as the origin
    app.net.request.PostRequest self;
    /**
     * Package-private, so only classes in app.net3 can create one; both arguments are kept as
     * given.
     */
    PostRequestBuilder(HttpClientImpl client, OkPostBuilder builder){
        this.self = this;
        this.client = client;
        this.builder = builder;
    }

    @Override
    public PostRequest addIntParam(String key, int value) {
        // Each add* method is an alias that calls the matching set* helper, so it behaves exactly
        // like that builder.param overload.
        return setIntParam(key, value);
    }

    @Override
    public PostRequest addLongParam(String key, long value) {
        return setLongParam(key, value);
    }

    @Override
    public PostRequest addBooleanParam(String key, boolean value) {
        return setBooleanParam(key, value);
    }

    @Override
    public PostRequest addFloatParam(String key, float value) {
        return setFloatParam(key, value);
    }

    @Override
    public PostRequest addDoubleParam(String key, double value) {
        return setDoubleParam(key, value);
    }

    @Override
    public PostRequest addParam(String key, String value) {
        return setStringParam(key, value);
    }

    @Override
    public PostRequest addFileWithProgress(String key, File file, FileParam.ContentType contentType) {
        // A null contentType falls back to the untyped file overload (see setFileParamWithType).
        return setFileParamWithType(key, file, contentType);
    }

    @Override
    public PostRequest addFile(String key, File file) {
        return setFileParam(key, file);
    }

    @Override
    public PostRequest addFiles(String key, List<File> file) {
        // The whole list is stored under one key; getFileLists returns it per key as FileParam
        // values.
        return setFileListParam(key, file);
    }

    /**
     * Despite the name, this one-argument overload sets the raw body string through upString. The
     * two-argument setStringParam adds a form field instead.
     */
    public PostRequest setStringParam(String param) {
        return setUpString(param);
    }

    @Override
    public PostRequest removeParam(String key) {
        // Only the map returned by builder.param(), which getFormParams also reads, is edited
        // here; fileParam and urlParam are not called.
        builder.param().remove(key);
        return this;
    }

    @Override
    public PostRequest setJsonObject(JSONObject object) {
        return setUpJsonObject(object);
    }

    @Override
    public PostRequest setJsonArray(JSONArray array) {
        return setUpJsonArray(array);
    }

    @Override
    public PostRequest setFile(File file) {
        return setUpFile(file);
    }

    @Override
    public PostRequest setFileWithProgress(File file, FileParam.ContentType contentType) {
        return setUpFileWithType(file, contentType);
    }

    @Override
    public PostRequest setStringWithProgress(String param, FileParam.ContentType contentType) {
        // The first argument becomes the body string sent with the given content type, not a form
        // field.
        return setStringParamWithType(param, contentType);
    }

    @Override
    public PostRequest setBody(byte[] file) {
        return setUpBytes(file);
    }

    @Override
    public PostRequest setBodyWithProgress(byte[] body, FileParam.ContentType contentType) {
        return setUpBytesWithType(body, contentType);
    }

    @Override
    public PostRequest setUrl(String url) {
        return withUrl(url);
    }

    @Override
    public PostRequest setUrlParam(String key, String value) {
        return addUrlParam(key, value);
    }

    @Override
    public PostRequest setHeader(String key, String value) {
        return addHeader(key, value);
    }

    @Override
    public PostRequest setTag(Object tag) {
        return setTagValue(tag);
    }

    @Override
    public PostRequest setGzip(boolean persistent) {
        return setEnableGzip(persistent);
    }

    @Override
    public PostRequest setJsonBody(String contentType) {
        // The argument is passed to upJson as the JSON body text itself.
        return setUpJson(contentType);
    }

    @Override
    public PostRequest setResumable(boolean resumable) {
        // The flag is stored as the builder's force-multipart setting, which isMultipart reads
        // back through isForceMultipart.
        return setForceMultipart(resumable);
    }

    @Override
    public PostRequest setCommonParam(boolean enabled) {
        return setEnableCommonParam(enabled);
    }

    @Override
    public PostRequest setCommonHeader(boolean enabled) {
        return setEnableCommonHeader(enabled);
    }

    @Override
    public PostRequest setAllowResponseNull(boolean allow) {
        return withAllowResponseNull(allow);
    }

    @Override
    public PostRequest setConnectTimeout(int timeoutSecond) {
        // Timeouts are whole seconds and go unchanged to the builder's ...Second setters.
        return withConnectTimeout(timeoutSecond);
    }

    @Override
    public PostRequest setReadTimeout(int timeoutSecond) {
        return withReadTimeout(timeoutSecond);
    }

    @Override
    public PostRequest setWriteTimeout(int timeoutSecond) {
        return withWriteTimeout(timeoutSecond);
    }

    @Override
    public NetResponse2<String, app.net.request.PostRequest> stringResponse() {
        // Takes the builder's string() result directly and wraps it with self as the origin, so
        // the caller gets a NetResponse2 keyed to this request.
        return HttpClientImpl.buildResultOf(this.client, this.self, builder.string());
    }

    @Override
    public void enqueueString(NetListener<String, app.net.request.PostRequest> listener) {
        // Returns nothing; results reach the listener only through the callback object the builder
        // receives.
        builder.string(new StringPostCallback(this, listener));
    }

    @Override
    public NetResponse2<JSONArray, app.net.request.PostRequest> jsonArrayResponse() {
        return HttpClientImpl.buildResultOf(this.client, this.self, builder.jsonArray());
    }
    @Override
    public void enqueueJsonArray(NetListener<JSONArray, app.net.request.PostRequest> listener) {
        builder.jsonArray(new JsonArrayPostCallback(this, listener));
    }



    @Override
    public NetResponse2<JSONObject, app.net.request.PostRequest> jsonResponse() {
        return HttpClientImpl.buildResultOf(this.client, this.self, builder.json());
    }

    @Override
    public void enqueueJsonObject(NetListener<JSONObject, app.net.request.PostRequest> listener) {
        builder.json(new JsonPostCallback(this, listener));
    }

    @Override
    public void enqueueJsonResult(NetListener<JSONObject, app.net.request.PostRequest> listener) {
        // Uses the same builder.json entry point as enqueueJsonObject but with a
        // ParsedJsonPostCallback instead of a JsonPostCallback.
        builder.json(new ParsedJsonPostCallback(this, listener));
    }

    @Override
    public void jsonCallback(JsonCallback listener) {
        // The JsonCallback here comes from app.net.request; it is adapted into a NetListener and
        // routed through enqueueJsonResult.
        enqueueJsonResult(new JsonListenerAdapter(this, listener));
    }

    @Override
    public void enqueueResponse(NetListener<ResponseBodyStream, app.net.request.PostRequest> listener) {
        builder.response(new RawPostCallback(this, listener));
    }

    @Override
    public NetResponse2<ResponseBodyStream, app.net.request.PostRequest> responseData() {
        // The raw variant: the builder's response() result goes through rawResultOf rather than
        // buildResultOf.
        return HttpClientImpl.rawResultOf(this.client, this.self, builder.response());
    }

    @Override
    public boolean isCacheEnabled() {
        // Constant result; the builder is not consulted.
        return false;
    }

    @Override
    public boolean isCommonHeaderEnabled() {
        return builder.enableCommonHeader();
    }

    @Override
    public boolean isMultipart() {
        return builder.isForceMultipart();
    }

    @Override
    public boolean isCommonParamEnabled() {
        return builder.enableCommonParam();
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
    public Map<String, String> getHeaders() {
        return builder.headers();
    }

    @Override
    public Map<String, String> getUrlParams() {
        return builder.urlParam();
    }

    @Override
    public Map<String, String> getFormParams() {
        return builder.param();
    }

    @Override
    public Map<String, FileParam> getFiles() {
        // Builds a new map on each call. Each FileWrapper becomes a FileParam whose content type
        // is parsed by HttpClientImpl.parseMediaTypeOf.
        Map<String, FileWrapper> maps = builder.fileParam();
        Map<String, FileParam> ms = new HashMap<>();
        // A null or empty builder map yields an empty map, never null.
        if (maps == null || maps.isEmpty()) return ms;
        for (Map.Entry<String, FileWrapper> entry : maps.entrySet()){
            // Entries with a null value are dropped; for example {"avatar": w, "x": null} yields a
            // map holding only "avatar".
            if (entry == null || entry.getValue() == null) continue;
            FileWrapper fileParam = entry.getValue();
            ms.put(entry.getKey(), new FileParam(fileParam.file, fileParam.fileName, HttpClientImpl.parseMediaTypeOf(this.client, fileParam.contentType), fileParam.fileSize));
        }
        return ms;
    }

    @Override
    public Map<String, List<FileParam>> getFileLists() {
        Map<String, List<FileWrapper>> maps = builder.fileParams();
        Map<String, List<FileParam>> ms = new HashMap<>();
        if (maps == null || maps.isEmpty()) return ms;
        for (Map.Entry<String, List<FileWrapper>> entry : maps.entrySet()){
            if (entry == null || entry.getValue() == null) continue;
            // A key keeps its entry even if its list is empty or holds only nulls; for example
            // {"docs": [w1, null, w2], "a": []} gives "docs" two FileParams and "a" an empty list.
            List<FileParam> params = new ArrayList<>();
            List<FileWrapper> fileWrappers = entry.getValue();
            if (fileWrappers.size() > 0){
                for (FileWrapper fileParam : fileWrappers){
                    if (fileParam == null) continue;
                    params.add(new FileParam(fileParam.file, fileParam.fileName, HttpClientImpl.parseMediaTypeOf(this.client, fileParam.contentType), fileParam.fileSize));
                }
            }
            ms.put(entry.getKey(), params);
        }
        return ms;
    }

    @Override
    public String getMimeType() {
        // Reflects only the content type given with a string body: null when none was set,
        // otherwise the MediaType's toString form.
        return builder.upStringType() == null ? null : builder.upStringType().toString();
    }

    @Override
    public File getFile() {
        return builder.upFile();
    }

    @Override
    public String getFileName() {
        // Null when no upload file is set; otherwise just the file's base name, without its
        // directory.
        return builder.upFile() == null ? null : builder.upFile().getName();
    }

    @Override
    public byte[] getBody() {
        return builder.upBytes();
    }
    /**
     * From here on, each helper writes one value into the builder and returns this for chaining;
     * the overrides above delegate to them.
     */
    public PostRequest addHeader(String key, String value) {
        builder.header(key, value);
        return this;
    }
    public PostRequest addUrlParam(String key, String value) {
        builder.urlParam(key, value);
        return this;
    }
    public PostRequest setTagValue(Object tag) {
        builder.tag(tag);
        return this;
    }
    public PostRequest setEnableGzip(boolean enableGzip) {
        builder.enableGzip(enableGzip);
        return this;
    }
    public PostRequest setForceMultipart(boolean enableForceMultipart) {
        builder.forceMultipart(enableForceMultipart);
        return this;
    }
    public PostRequest setEnableCommonParam(boolean enableCommonParam) {
        builder.enableCommonParam(enableCommonParam);
        return this;
    }
    public PostRequest setEnableCommonHeader(boolean enableCommonHeader) {
        builder.enableCommonHeader(enableCommonHeader);
        return this;
    }
    public PostRequest withAllowResponseNull(boolean allowResponseNull) {
        builder.allowResponseNull(allowResponseNull);
        return this;
    }
    public PostRequest withConnectTimeout(int timeoutSecond) {
        builder.timeoutConnSecond(timeoutSecond);
        return this;
    }
    public PostRequest withReadTimeout(int timeoutSecond) {
        builder.timeoutReadSecond(timeoutSecond);
        return this;
    }
    public PostRequest withWriteTimeout(int timeoutSecond) {
        builder.timeoutWriteSecond(timeoutSecond);
        return this;
    }
    public PostRequest withUrl(String url) {
        builder.url(url);
        return this;
    }

    public PostRequest setIntParam(String key, int value) {
        // The int, long, boolean, float and double variants all go to the builder.param overload
        // for their type under the same key.
        builder.param(key, value);
        return this;
    }
    public PostRequest setLongParam(String key, long value) {
        builder.param(key, value);
        return this;
    }
    public PostRequest setBooleanParam(String key, boolean value) {
        builder.param(key, value);
        return this;
    }
    public PostRequest setFloatParam(String key, float value) {
        builder.param(key, value);
        return this;
    }
    public PostRequest setDoubleParam(String key, double value) {
        builder.param(key, value);
        return this;
    }
    public PostRequest setFileParam(String key, File file) {
        builder.param(key, file);
        return this;
    }
    public PostRequest setUpJsonObject(JSONObject object) {
        builder.upJson(object);
        return this;
    }
    public PostRequest setUpJsonArray(JSONArray array) {
        builder.upJson(array);
        return this;
    }

    public PostRequest setFileParamWithType(String key, File file, FileParam.ContentType contentType) {
        // A null content type uses the builder overload without a MediaType. Otherwise the enum's
        // toString is parsed by okhttp's MediaType.parse. setStringParamWithType,
        // setUpFileWithType and setUpBytesWithType follow the same rule.
        if (contentType != null) {
            builder.param(key, file, MediaType.parse(contentType.toString()));
        } else {
            builder.param(key, file);
        }
        return this;
    }
    public PostRequest setStringParam(String key, String value) {
        // The form-field form of setStringParam; compare the one-argument overload, which sets the
        // body.
        builder.param(key, value);
        return this;
    }
    public PostRequest setStringParamWithType(String key, FileParam.ContentType contentType) {
        if (contentType != null) {
            builder.upString(key, MediaType.parse(contentType.toString()));
        } else {
            builder.upString(key);
        }
        return this;
    }
    public PostRequest setUpString(String string) {
        builder.upString(string);
        return this;
    }
    public PostRequest setUpJson(String string) {
        // The string is treated as JSON body text, not as a content type.
        builder.upJson(string);
        return this;
    }
    public PostRequest setUpFile(File file) {
        builder.upFile(file);
        return this;
    }
    public PostRequest setUpFileWithType(File file, FileParam.ContentType contentType) {
        if (contentType != null) {
            builder.upFile(file, MediaType.parse(contentType.toString()));
        } else {
            builder.upFile(file);
        }
        return this;
    }
    public PostRequest setUpBytes(byte[] file) {
        builder.upBytes(file);
        return this;
    }
    public PostRequest setUpBytesWithType(byte[] bytes, FileParam.ContentType contentType) {
        if (contentType != null) {
            builder.upBytes(bytes, MediaType.parse(contentType.toString()));
        } else {
            builder.upBytes(bytes);
        }
        return this;
    }
    public PostRequest setFileListParam(String key, List<File> file) {
        // The whole list goes in under one key rather than one entry per file.
        builder.param(key, file);
        return this;
    }
}
