package app.web.page.hook;

import android.view.View;
import android.view.ViewGroup;

/**
 * web页面错误处理
 */
public interface ErrorViewHost {

    /**
     * 展示加载view
     */
    void showLoading();

    /**
     * loading view是否被展示
     * @return true 是
     */
    boolean isLoadingShown();

    /**
     * 隐藏loading view
     */
    void hideLoading();


    /**
     * 展示错误view
     */
    void prepareErrorView();

    /**
     * 是否展示错误view
     * @return true 是
     */
    boolean isErrorShown();

    /**
     * 展示错误view
     */
    void showErrorView();

    /**
     * 重置view状态
     */
    void resetView();

    /**
     * 返回view
     * @return 错误页面容器
     */
    ViewGroup getView();

    /**
     * 隐藏错误view
     */
    void hideErrorView();

    /**
     * 设置关闭按钮的点击事件
     * @param listener 关闭的点击事件
     */
    void setOnCloseClickListener(View.OnClickListener listener);

    /**
     * 设置重试按钮的点击事件
     * @param listener 重试的点击事件
     */
    void setOnRetryClickListener(View.OnClickListener listener);

}
