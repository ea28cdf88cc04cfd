package app.ui.view;

import android.view.View;

import app.player.PlayerListener;

/**
 * 播放容器视图
 */
public interface PlayerView {

    /**
     * 视图
     */
    View getView();

    /**
     * 设置尺寸
     */
    void setSize(int width, int height);

    /**
     * 设置回调监听
     */
    void setListener(PlayerListener listener);

    /**
     * 析构
     */
    void release();
}
