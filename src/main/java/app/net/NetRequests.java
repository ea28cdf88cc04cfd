/*
 * Builds and sends HTTP requests through ContextHolder's request builders in three forms: JSON
 * POST, GET and form POST. Each parses the URL's path and returns null when the URL or path is
 * empty. Otherwise it adds or removes that path in EncryptManager's whitelist according to
 * isEncrypt, then attaches headers and any body or params, and calls send.
 */
package app.net;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

import app.net.encrypt.EncryptManager;
import i.g.a.c.network.GetRequest;
import i.g.a.c.network.PostRequest;
import i.g.a.c.net.NetworkResponse;
import base.ContextHolder;

public class NetRequests {

    public static NetworkResponse<String> postJsonRequest(String url, Map<String, Object> data, Map<String, String> header, boolean isEncrypt){
        //读取url path路径
        String curPath = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(url)|| curPath.isEmpty()){
            // This guard, repeated in the other two methods, is the only place these methods
            // themselves return null.
            return null;
        }else {
            //设置加密白名单
            if (isEncrypt){
                EncryptManager.INSTANCE.addWhitelistPath(curPath);
            }else {
                EncryptManager.INSTANCE.removeWhitelistPath(curPath);
            }
        }
        //请求网络
        PostRequest request = ContextHolder.post().newRequest(url);
        //设置头
        if (header != null && header.size() != 0){
            for (String key : header.keySet()){
                request.addHeader(key,header.get(key));
            }
        }
        //设置请求体
        if (data != null && data.size() != 0){
            // The body is set only for a non-empty map, so {"id": 7} is sent as {"id":7}. An empty
            // or null map sends no body, yet the request still gets the JSON Content-Type below.
            JSONObject paramJsonObject = new JSONObject(data);
            request.setBody(paramJsonObject.toString());
        }
        request.addHeader("Content-Type","application/json");

        return request.send();
    }

    public static NetworkResponse<String> getRequest(String url,Map<String, String> header, boolean isEncrypt){
        //读取url path路径
        String curPath = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(url)|| curPath.isEmpty()){
            return null;
        }else {
            //设置加密白名单
            if (isEncrypt){
                EncryptManager.INSTANCE.addWhitelistPath(curPath);
            }else {
                EncryptManager.INSTANCE.removeWhitelistPath(curPath);
            }
        }
        //请求网络
        GetRequest request = ContextHolder.get().newRequest(url);
        //设置头
        if (header != null && header.size() != 0){
            for (String key : header.keySet()){
                request.addHeader(key,header.get(key));
            }
        }

        return request.send();
    }

    public static NetworkResponse<String> postFormRequest(String url,Map<String, Object> data, Map<String, String> header, boolean isEncrypt){
        //读取url path路径
        String curPath = Uri.parse(url).getPath();
        if (TextUtils.isEmpty(url)|| curPath.isEmpty()){
            return null;
        }else {
            //设置加密白名单
            if (isEncrypt){
                EncryptManager.INSTANCE.addWhitelistPath(curPath);
            }else {
                EncryptManager.INSTANCE.removeWhitelistPath(curPath);
            }
        }
        //请求网络
        PostRequest request = ContextHolder.post().newRequest(url);
        //设置头
        if (header != null && header.size() != 0){
            for (String key : header.keySet()){
                request.addHeader(key,header.get(key));
            }
        }
        //设置请求体
        if (data != null){
            // Unlike the JSON variant, each value is turned into text with String.valueOf, so 7
            // becomes "7" and a null value becomes "null". An empty map adds no params.
            for (Map.Entry<String, Object> item : data.entrySet()) {
                request.addParam(item.getKey(), String.valueOf(item.getValue()));
            }
        }
        return request.send();
    }

}
