/*
 * Hands HttpManager the interceptors kept in a static map as a list, and returns null while no map
 * has been set.
 */
package http.db;

import java.util.Collection;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;

public class InterceptorRegistry {


    private static Map<String, Interceptor> interceptors;

    public static List<Interceptor> getInterceptors() {
        if (interceptors == null) {
            return null;
        }
        Collection<Interceptor> values = interceptors.values();
        return (List<Interceptor>) values;
    }
}
