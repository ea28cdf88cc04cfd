/*
 * Wraps one live view: exposes its View, takes a stream URL and a callback, and receives pause and
 * destroy lifecycle calls.
 */
package live;

import android.support.annotation.NonNull;
import android.view.View;

/**
 * @description 用于与外部交互相关的操作
 */

public interface LiveView {

    @NonNull
    View getView();

    void setUrl(@NonNull String liveUrl);

    void onPause();

    void setCallback(Callback2<Void> callback2);

    void onDestroy();
}
