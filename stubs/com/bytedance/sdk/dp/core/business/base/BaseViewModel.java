package com.bytedance.sdk.dp.core.business.base;

import android.arch.lifecycle.MutableLiveData;
import android.arch.lifecycle.ViewModel;
import android.os.Looper;

// Stand-in for the content SDK's view-model base (the content SDK can't be had): results travel
// as Resources (data, result code, an extra such as has-more) through LiveData, set at once on the
// main thread and posted from others; loadingStatus carries the progress state.
public class BaseViewModel extends ViewModel {

    public enum ResultCode {
        SUCCESS, FAILED
    }

    public enum ProgressState {
        SHOW_PROGRESS, DISMISS_PROGRESS
    }

    public static class Resource<T> {
        private final T data;
        private ResultCode result = ResultCode.SUCCESS;
        private Object extra;

        public Resource(T data) {
            this.data = data;
        }

        public T getData() {
            return data;
        }

        public ResultCode getResult() {
            return result;
        }

        public void setResult(ResultCode result) {
            this.result = result;
        }

        // Whether more pages follow; kept as the extra.
        public void setEnabled(boolean enabled) {
            this.extra = enabled;
        }

        public Object getExtra() {
            return extra;
        }
    }

    protected final MutableLiveData<Resource<ProgressState>> loadingStatus = new MutableLiveData<>();

    protected <T> void dispatch(MutableLiveData<T> liveData, T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
