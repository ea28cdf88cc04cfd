/*
 * Stand-in for the retrofit2 fork's Call (com.bytedance.retrofit2, can't be had): one request of a
 * service interface, answering with a body of type T; it runs once and can be cancelled before.
 */
package com.bytedance.retrofit2;

public interface Call<T> {
    SsResponse<T> execute() throws Exception;

    void enqueue(Callback<T> callback);

    void cancel();

    boolean isCanceled();

    boolean isExecuted();
}
