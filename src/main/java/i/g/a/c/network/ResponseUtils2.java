/*
 * Converts OkHttp responses for the request classes. readBody returns the whole body as a string,
 * or null for a null body or a read failure. headersToMap flattens the response headers into a
 * plain map.
 */
package i.g.a.c.network;

import okhttp3.Response;

import okhttp3.ResponseBody;

import java.util.HashMap;
import java.util.Map;

/**
 * http请求网络库结果转换工具类
 */
public final class ResponseUtils2 {
    public static String readBody(ResponseBody body) {
        if (body == null)
            return null;
        String result = null;
        try {
            result = body.string();
        } catch (Throwable e) {

        }
        return result;
    }

    public static Map<String, String> headersToMap(Response resp) {
        if (resp == null || resp.headers() == null)
            return null;
        Map<String, String> map = new HashMap<>();
        int len = resp.headers().size();
        for (int i = 0; i < len; i++) {
            String name = resp.headers().name(i);
            String value = resp.headers().value(i);
            // A repeated header name keeps only its last value, so with two Set-Cookie lines the
            // second one stays.
            map.put(name, value);
        }
        return map;
    }
}
