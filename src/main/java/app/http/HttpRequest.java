/*
 * Describes an outgoing HTTP call as a URL, a lowercase method name, a header map and a list of e
 * params, assembled step by step by HttpRequestBuilder. The builder creates its header map and
 * param list only on first use. It hands those same instances to the request in get or post, so
 * they are shared, not copied. body and contentType are always null through the shown constructor.
 */
package app.http;

import com.ss.android.e;

import app.user.account.AccountManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HttpRequest {

    public  final String method;
    public  final Map<String,String> headers;
    public  final List<e> params;

    public  final String body;
    public  final String contentType;


    public final String url;
    /**
     * Starts at 0, and the builder never sets it.
     */
    public long timeout = 0;
    public  boolean secure;

    public HttpRequest(String url, String method, Map<String, String> headers, List<e> params) {
        this.url = url;
        this.method=method;
        this.headers=headers;
        this.params=params;
        this.body=null;
        this.contentType=null;
    }

    public String getHeader(String key){
        if(headers==null)return null;
        return headers.get(key);
    }

    public static class HttpRequestBuilder {

        private Map<String,String> headers;

        private List<e> params;

        private String url;

        private String method;

        private boolean secure=false;



        /**
         * Creates the header map even when multi-login is off, then adds multi_login=1 only if
         * AccountManager reports it enabled.
         */
        public HttpRequestBuilder withMultiLogin() {
            if(headers==null){
                headers=new HashMap<>();
            }
            if (AccountManager.getInstance().isMultiLoginEnabled()) {
                headers.put("multi_login", "1");
            }
            return this;
        }

        public HttpRequestBuilder addParam(e param) {
            if(param==null)return this;
            if(params==null){
                params=new ArrayList<>();
            }
            params.add(param);
            return this;
        }

        public HttpRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public HttpRequestBuilder addHeader(String key, String value) {
            if(headers==null){
                headers=new HashMap<>();
            }
            headers.put(key,value);
            return this;
        }

        /**
         * A null or empty map leaves params untouched, even when the list is still null. Each
         * entry becomes a new e(key, value), appended in the map's iteration order.
         */
        public HttpRequestBuilder addParams(Map<String, String> param) {
            if(param==null||param.isEmpty())return this;
            if(params==null){
                params=new ArrayList<>();
            }
            for(Map.Entry<String,String> entries:param.entrySet()){
                params.add(new e(entries.getKey(),entries.getValue()));
            }
            return this;
        }

        /**
         * With no headers yet, the given map itself is adopted by reference, so later addHeader or
         * withMultiLogin calls write into the caller's map. Otherwise its entries are merged in
         * and overwrite equal keys, and a null argument is ignored.
         */
        public HttpRequestBuilder setHeaders(Map<String, String> headers){
            if(this.headers==null){
                this.headers=headers;
            }else{
                if(headers!=null){
                    for(Map.Entry<String,String> entry:headers.entrySet()){
                        this.headers.put(entry.getKey(),entry.getValue());
                    }
                }
            }
            return this;
        }


        /**
         * Also stores the method on the builder, so a later post call overwrites it. secure is the
         * builder's default false, since the builder has no setter for it.
         */
        public HttpRequest get() {
            method = "get";
            final HttpRequest request = new HttpRequest(url, method,headers,params);
            request.secure=secure;
            return request;
        }


        public HttpRequest post() {
            method = "post";
            final HttpRequest request = new HttpRequest(url, method,headers,params);
            request.secure=secure;
            return request;
        }

    }
}
