/*
 * Live-stream service contract extending IDPLiveService with a LiveView factory keyed by URL and
 * request source, view binding with an optional show flag, enabled and ready queries, a listener
 * setter and release.
 */
package live;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.bytedance.sdk.dp.ILiveListener;
import com.bytedance.sdk.dp.service.IDPLiveService;

/**
 * @description 定义了更详细的初始化状态接口
 */

public interface LiveService extends IDPLiveService {

    /**
     * May return null, so callers must check before using the view.
     */
    @Nullable
    LiveView getLiveView(@Nullable Context context, @NonNull String liveUrl, @NonNull String requestFrom);

    void bindView(@Nullable View view);

    void bindView(@Nullable View view, boolean show);

    boolean isEnabled();
    
    void setLiveListener(@NonNull ILiveListener liveListener);

    boolean isReady();

    void release();

}
