/*
 * Contract for the service behind the floating pendant: callers query its state and position,
 * drive tasks keyed by an id string, and obtain the SDK view it renders for a page.
 * ModuleInitializer2 reaches an implementation through FloatPendantManager.getService() and calls
 * it only after its own checks.
 */
package app.pendant;

import android.content.Context;

import com.bytedance.ug.sdk.luckycat.api.pendant.IFloatPendantView;
import com.bytedance.ug.sdk.luckycat.api.pendant.PageProvider;

/**
 * 控制悬浮按钮的显示，位置，isShowing用这个去判断，使用SDK的IFloatPendantView.show去显示
 */
public interface FloatPendantBridge {

    /**
     * 是否是激活状态
     */
    boolean isActive();

    /**
     * 是否在显示
     */
    boolean isShowing();

    /**
     * 是否可用
     */
    boolean isReady();

    /**
     * 开始任务
     */
    void startTask(String id);

    String getTaskId();

    /**
     * 停下任务
     */
    void stopTask(String id);



    void pause();

    void resume();

    boolean isVisible();

    boolean isAnimating();

    /**
     * @return 悬浮球的位置，x
     */
    int getPendantX();

    /**
     * @return 悬浮球的位置，y
     */
    int getPendantY();

    boolean isMuted();
    float getScale();

    /**
     * 创建悬浮球视图
     */
    IFloatPendantView createPendantView(Context context, PageProvider pageProvider);
}
