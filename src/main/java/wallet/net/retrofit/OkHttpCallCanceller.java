/*
 * Task callback that cancels the wrapped OkHttp call on completion, but only if the call is
 * neither cancelled nor already executed.
 */
package wallet.net.retrofit;

import i.g.a.c.callback.TaskCallback;

import okhttp3.Call;

public class OkHttpCallCanceller implements TaskCallback{
    private Call call;

    public OkHttpCallCanceller(Call call) {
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
