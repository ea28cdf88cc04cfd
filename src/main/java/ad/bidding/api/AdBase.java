/*
 * Common base for the ad formats in this package: it holds the listener and a cached flag, and
 * routes loading, bid results and the Activity through CBThreadUtils. Callers use the final
 * loadAd, notifyBidResult and dispatchActivity, and each one wraps a single abstract method in a
 * Runnable. Subclasses fill in loadInternal, onBidResult, onActivity and the lifecycle hooks, and
 * report events through their listener type T_Listener.
 */
package ad.bidding.api;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.CallSuper;

import com.ss.union.game.sdk.ad.client_bidding.util.CBThreadUtils;

import java.util.Map;

public abstract class AdBase<T_Request, T_Listener> {


    /**
     * Public and unsynchronized. The shown subclasses' notify methods read it directly and skip
     * the callback when it is null, so events reported before setListener are dropped.
     */
    public T_Listener listener;// 广告回调

    /**
     * 是否缓存好了，默认未缓存
     */
    public boolean cached = false;

    /**
     * 标记广告已缓存
     */
    @CallSuper
    public void markCached() {
        // Overrides must call super so that isCached reports true; the @CallSuper annotation lets
        // lint flag an override that omits the call.
        this.cached = true;
    }

    /**
     * 是否已缓存
     */
    public boolean isCached() {
        return cached;
    }

    /**
     * 加载广告（在线程池中执行）
     *
     * @param request 广告请求信息
     */
    public final void loadAd(final Context context, final T_Request request) {
        // The parameters are final because the anonymous Runnable captures them. loadInternal runs
        // inside that Runnable, not directly on the caller's stack.
        CBThreadUtils.runOnThreadPool(new Runnable() {
            @Override public void run() {
                loadInternal(context, request);
            }
        });
    }

    /**
     * 加载广告
     *
     * @param request 广告请求信息
     */
    public abstract void loadInternal(Context context, final T_Request request);

    /**
     * 结果
     *
     * @param isWinner 是否竞胜
     * @param cpm      期望的价格
     * @param lossCode 失败代码
     * @param extra    扩展字段
     */
    public final void notifyBidResult(final boolean isWinner, final double cpm, final int lossCode, final Map<String, Object> extra) {
        CBThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override public void run() {
                onBidResult(isWinner, cpm, lossCode, extra);
            }
        });
    }

    /**
     * 竞价结果
     */
    public abstract void onBidResult(boolean isWinner, double cpm, int lossCode, Map<String, Object> extraMap);

    /**
     * 设置监听
     */
    public void setListener(T_Listener listener) {
        this.listener = listener;
    }

    /**
     * 恢复广告（部分广告不需要实现）
     */
    public abstract void resume();

    /**
     * 暂停广告（部分广告不需要实现）
     */
    public abstract void pause();

    /**
     * 销毁广告
     */
    public abstract void destroy();

    /**
     * 广告是否有效，能播放
     */
    public abstract boolean isAvailable();

    /**
     * 获得此次竞价的价格
     */
    public abstract double getPrice();

    /**
     * 传递 activity
     */
    public abstract void onActivity(Activity activity);

    /**
     * 设置 activity
     */
    public final void dispatchActivity(final Activity activity) {
        CBThreadUtils.runOnUIThreadByThreadPool(new Runnable() {
            @Override public void run() {
                onActivity(activity);
            }
        });
    }
}
