/*
 * Caches one Retrofit per base URL and creates service proxies from it. Each Retrofit is built
 * with a client from clientProvider and a snapshot of InterceptorRegistry's interceptors taken
 * when it is first created.
 */
package wallet.net.retrofit;

import android.text.TextUtils;

import com.bytedance.retrofit2.Retrofit;
import com.bytedance.retrofit2.client.Client;
import com.bytedance.retrofit2.intercept.Interceptor;
import com.bytedance.ttnet.retrofit.SsRetrofitClient;
import com.bytedance.ttnet.utils.RetrofitUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RetrofitClientManager {
    private static Map<String, Retrofit> retrofitMap = new HashMap<>();

    /**
     * Returns a new SsRetrofitClient on each get call.
     */
    private static Client.Provider clientProvider = new Client.Provider() {
        @Override
        public Client get() {
            return new SsRetrofitClient();
        }
    };

    /**
     * Synchronized so two threads asking for the same uncached base URL cannot build two instances
     * and overwrite each other's map entry.
     */
    private static synchronized Retrofit getRetrofit(String baseUrl) {
        // A null or empty base URL yields null, which createService passes on to
        // RetrofitUtils.createService unchanged.
        if (TextUtils.isEmpty(baseUrl)) {
            return null;
        } else {
            Retrofit retrofit = retrofitMap.get(baseUrl);
            if (retrofit != null) {
                return retrofit;
            } else {

                // The list is copied, so interceptors registered after this point never reach this
                // cached instance.
                List<Interceptor> interceptors = new ArrayList<>();
                if(InterceptorRegistry.getInterceptors() != null){
                    interceptors.addAll(InterceptorRegistry.getInterceptors());
                }

                retrofit = RetrofitUtils.createRetrofit(baseUrl, interceptors, null,
                        null, clientProvider);
                retrofitMap.put(baseUrl, retrofit);
                return retrofit;
            }
        }
    }

    /**
     * Locks the same class monitor as getRetrofit; Java locks are reentrant, so the nested call
     * does not block.
     */
    public static synchronized <S> S createService(String baseUrl, Class<S> serviceClass) {
        Retrofit retrofit = getRetrofit(baseUrl);
        return RetrofitUtils.createService(retrofit, serviceClass);
    }
}
