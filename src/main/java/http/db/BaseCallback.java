/*
 * Adapts OkHttp's Callback to two abstract hooks, handing subclasses the ResponseInfo that started
 * the call, which is recovered from the request tag. On failure the exception is printed and then
 * handleFailure runs. On success the body is read as a string first.
 */
package http.db;

import android.support.annotation.Nullable;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public abstract class BaseCallback implements Callback {

    /**
     * 获取发起网络请求的请求对象
     *
     * @param request 请求
     * @return 封装请求对象
     */
    public ResponseInfo findRequest(Request request) {
        // Returns null when the request is null or its tag is not a ResponseInfo, which is the
        // case for requests made by buildGetRequest.
        if (request != null) {
            Object tag = request.tag();
            if (tag instanceof ResponseInfo) {
                return (ResponseInfo) tag;
            }
        }
        return null;
    }


    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
        ResponseInfo responseInfo = findRequest(call.request());
        handleFailure(responseInfo);
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        // string() reads the whole body into memory and closes it. Subclasses receive text rather
        // than a stream, and the body cannot be read again through response.
        handleResponse(response.body().string(), findRequest(response.request()), response);
    }

    /**
     * @param result       请求结果
     * @param responseInfo 请求信息
     */
    public abstract void handleResponse(@Nullable String result, ResponseInfo responseInfo, Response response);

    /**
     * 请求失败 e.printStackTrace() 已经调用
     *
     * @param responseInfo 请求信息
     */
    public abstract void handleFailure(ResponseInfo responseInfo);
}
