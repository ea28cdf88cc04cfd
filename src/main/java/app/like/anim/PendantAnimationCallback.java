package app.like.anim;

/**
 * 动画回调接口
 */
public interface PendantAnimationCallback {

    /**
     * 动画开始
     */
    void onStart();

    /**
     * 动画中
     */
    void onAnimate(float x, float y, float animatedValue);

    /**
     * 动画结束
     */
    void onEnd();

    /**
     * 动画被取消
     */
    void onCancel();
}
