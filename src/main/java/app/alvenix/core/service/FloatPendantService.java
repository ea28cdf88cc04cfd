package app.alvenix.core.service;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;

import app.common.host.PendantStateProvider;
import app.pendant.FloatPendantBridge;

/**
 * The gold pendant service: the bridge the host drives (ModuleInitializer2), the state the pendant
 * views read, and the video/page events that advance the reading task.
 */
public interface FloatPendantService extends FloatPendantBridge, PendantStateProvider {

    IFloatPendantView createPendantViewFor(Context context, PageProvider pageProvider);

    void onResume();

    int getArticleNotifyDuration();

    int getVideoNotifyDuration();

    boolean isEnabledForPage();

    boolean isVideoSupported();

    boolean canShow();

    void onStartPlayVideo(String groupId);

    void onStopVideo(String groupId);

    String getCurrentPlayingVideo();

    boolean isProgressFinished();

    boolean isTaskPlaying();

    boolean isUserLoggedIn();

    void onActive();
}
