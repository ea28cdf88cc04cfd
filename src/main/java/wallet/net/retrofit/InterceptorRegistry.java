/*
 * Process-wide static list of Retrofit interceptors, which RetrofitClientManager copies into each
 * Retrofit instance it builds.
 */
package wallet.net.retrofit;

import com.bytedance.retrofit2.intercept.Interceptor;

import java.util.ArrayList;
import java.util.List;

public class InterceptorRegistry {
    private static List<Interceptor> interceptors = new ArrayList<>();

    public static List<Interceptor> getInterceptors(){
        return interceptors;
    }

    /**
     * Appends in call order, duplicates included; the type argument is not used.
     */
    public static void addInterceptor(String type, Interceptor interceptor){
        interceptors.add(interceptor);
    }
}
