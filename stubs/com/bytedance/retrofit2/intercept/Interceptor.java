/*
 * Stand-in for the retrofit2 fork's request interceptor (com.bytedance.retrofit2.intercept, can't be
 * had): a step every request of a Retrofit passes through before it is sent (here an OkHttp
 * interceptor, which the client chains in front of the call).
 */
package com.bytedance.retrofit2.intercept;

public interface Interceptor extends okhttp3.Interceptor {
}
