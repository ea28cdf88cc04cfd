/*
 * Fluent contract shared by every request type. Setters return the concrete request type T, so
 * configuration calls chain without casts, and getters read back the configured headers, URL
 * parameters, tag, URL and method. After configuration, a caller either blocks on one of the
 * *Response methods, which return a NetResponse2 holding typed data, or passes a NetListener to an
 * enqueue* method for asynchronous delivery. jsonCallback offers the same asynchronous path
 * through the simpler JsonCallback type.
 */
package app.net.request;

import app.net.response.NetResponse2;
import app.net.response.ResponseBodyStream;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * T is the implementing request type itself, which lets each setter return the concrete subtype.
 */
public interface NetRequest<T extends NetRequest<?>> {

    T setHeader(String key, String value);

    T setAllowResponseNull(boolean allowResponseNull);

    T setTag(Object tag);

    T setConnectTimeout(int connectTimeout);

    T setUrl(String url);

    T setReadTimeout(int readTimeout);

    Map<String, String> getHeaders();

    Map<String, String> getUrlParams();


    T setWriteTimeout(int writeTimeout);

    boolean isCommonParamEnabled();

    T setCommonParam(boolean commonParam);

    Object getTag();

    boolean isCommonHeaderEnabled();

    T setUrlParam(String key, String value);

    T setCommonHeader(boolean commonHeader);

    String url();

    String method();


    /**
     * Synchronous variants: each returns a NetResponse2 whose data matches the requested format.
     */
    NetResponse2<JSONObject, T> jsonResponse();

    NetResponse2<String, T> stringResponse();

    NetResponse2<ResponseBodyStream, T> responseData();

    /**
     * 异步request response callback
     */
    void enqueueResponse(NetListener<ResponseBodyStream, T> callback);

    NetResponse2<JSONArray, T> jsonArrayResponse();

    void jsonCallback(JsonCallback callback);

    void enqueueJsonResult(NetListener<JSONObject, T> callback);

    /**
     * 异步request string返回值
     */
    void enqueueString(NetListener<String, T> callback);

    /**
     * 异步request jsonArray返回值
     */
    void enqueueJsonArray(NetListener<JSONArray, T> callback);

    /**
     * 异步request jsonObject返回值
     */
    void enqueueJsonObject(NetListener<JSONObject, T> callback);


}
