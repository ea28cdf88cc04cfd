/*
 * Fluent base for request descriptions: each setter stores its value and returns this cast to T,
 * so subclasses declared as T chain calls without casts. Headers and params start null and get an
 * insertion-ordered map on their first add.
 */
package i.g.a.c.net;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseRequest<T extends BaseRequest> {

    public Map<String, String> headers;
    public Map<String, String> params;
    public String url;
    public String path;
    public int connectTimeout = 0;
    public int readTimeout = 0;
    public long maxAge = -1;
    public long minAge = -1;
    public long ttl = -1;
    public Object extra;
    public Object tag;
    /**
     * The body text a POST sends.
     */
    public String content;


    public T setUrl(String url) {
        this.url = url;
        return (T) this;
    }

    /**
     * Adding the same name twice overwrites the earlier value but keeps its first position in the
     * map; addParam behaves the same way.
     */
    public T addHeader(String name, String value) {
        if (headers == null) {
            headers = new LinkedHashMap<>();
        }
        headers.put(name, value);
        return (T)this;
    }

    public T setBody(String content) {
        this.content = content;
        return (T) this;
    }

    public T setPath(String path) {
        this.path = path;
        return (T) this;
    }

    public T addParam(String key, String value) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, value);
        return (T) this;
    }


}
