// Stand-in for the retrofit2 fork's Callback (com.bytedance.retrofit2, can't be had): the answer or failure of an enqueued Call.
package com.bytedance.retrofit2;

public interface Callback<T> {
    void onResponse(Call<T> call, SsResponse<T> response);

    void onFailure(Call<T> call, Throwable t);
}
