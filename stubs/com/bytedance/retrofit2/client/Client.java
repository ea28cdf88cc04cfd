/*
 * Stand-in for the retrofit2 fork's HTTP client (com.bytedance.retrofit2.client, can't be had): sends
 * one request, after the given interceptors, and answers with the response; a Provider hands out the
 * client for each request.
 */
package com.bytedance.retrofit2.client;

import com.bytedance.retrofit2.intercept.Interceptor;

import java.io.IOException;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public interface Client {
    Response execute(Request request, List<Interceptor> interceptors) throws IOException;

    interface Provider {
        Client get();
    }
}
