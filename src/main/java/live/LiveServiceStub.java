/*
 * No-op LiveService: every boolean query, including isFirstLaunch and isLiveInited, returns false,
 * getLiveView returns null, and every void method ignores its arguments. Callers therefore see the
 * service as disabled and never ready, and always get no view.
 */
package live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.dp.ILiveListener;

public class LiveServiceStub implements LiveService {

    @Override
    public boolean isFirstLaunch() {
        return false;
    }

    @Override
    public boolean isLiveInited() {
        return false;
    }

    /**
     * Listeners passed here or to setLiveListener are not stored, so none is ever notified.
     */
    @Override
    public void registerLiveListener(@NonNull ILiveListener liveListener) {

    }

    @Override
    public void setPersonalRec(boolean isPersonal) {

    }

    @Override
    public void bindView(@Nullable View view) {

    }

    @Override
    public void bindView(@Nullable View view, boolean show) {

    }

    @Override
    public boolean isEnabled() {
        return false;
    }
    
    @Override
    public void setLiveListener(@NonNull ILiveListener liveListener) {
    
    }
    
    @Nullable
    @Override
    public LiveView getLiveView(@Nullable Context context, @NonNull String liveUrl, @NonNull String requestFrom) {
        return null;
    }

    @Override
    public boolean isReady() {
        return false;
    }


    @Override
    public void release() {

    }
    
    
}
