/*
 * Task callback that cancels the wrapped Retrofit call on completion, but only if the call has not
 * been cancelled and has not started executing.
 */
package wallet.net.retrofit;

import com.bytedance.retrofit2.Call;

import i.g.a.c.callback.TaskCallback;

public class RetrofitCallCanceller implements TaskCallback{
    private Call call;

    public RetrofitCallCanceller(Call call) {
        this.call = call;
    }

    @Override
    public void onComplete() {
        if (call != null && !call.isCanceled()
                && !call.isExecuted()) {
            call.cancel();
        }
    }
}
