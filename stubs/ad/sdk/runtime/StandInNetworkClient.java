/*
 * Stand-in for the ad runtime's network client (the runtime implementation that registers
 * ad.sdk.api.NetworkClient is not in the tree, and the retrofit fork it wraps can't be had): builds
 * a service interface through the retrofit stand-in, whose methods, read from their retrofit
 * annotations, run the request with OkHttp and answer with the body.
 */
package ad.sdk.runtime;

import ad.sdk.api.NetworkClient;

import com.bytedance.retrofit2.Retrofit;

public class StandInNetworkClient implements NetworkClient {
    @Override
    public <T> T createService(final String baseUrl, Class<T> service) {
        return new Retrofit(baseUrl, null, null).create(service);
    }
}
