/*
 * Shared slot for one OkHttp Interceptor; volatile, so a value assigned on one thread is seen by
 * other threads.
 */
package app.net3;

import okhttp3.Interceptor;

public class InterceptorHolder {

    public volatile static Interceptor interceptor;

}
