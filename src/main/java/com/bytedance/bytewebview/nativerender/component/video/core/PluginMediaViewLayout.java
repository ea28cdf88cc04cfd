/*
 * Inflates a fixed layout into itself and keeps its two children: the CoreVideoView that renders
 * video and the FrameLayout that holds plugin views, exposed through getVideoView and
 * getPluginMainContainer. The layout, measure and requestLayout overrides keep default behavior
 * and only add debug logging.
 */
package com.bytedance.bytewebview.nativerender.component.video.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.bytedance.bytewebview.nativerender.component.video.view.CoreVideoView;
import com.bytedance.webx.R;

import webx.core.Logger2;

public class PluginMediaViewLayout extends RelativeLayout {

    public CoreVideoView videoView;
    public FrameLayout pluginRoot;//关联插件管理器容器

    public static final String TAG = "PluginMediaViewLayout";

    public PluginMediaViewLayout(Context context) {
        this(context, null);
    }

    public PluginMediaViewLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PluginMediaViewLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children directly, so initViews can
        // find them by id right after.
        LayoutInflater.from(context).inflate(R.layout.native_m_video_view_layout, this);
        initViews();
    }

    public void initViews() {
        // The casts throw ClassCastException if these ids refer to views of other types in the
        // layout.
        videoView = (CoreVideoView) findViewById(R.id.microapp_m_video_media_view);
        pluginRoot = (FrameLayout) findViewById(R.id.microapp_m_video_plugin_root);
    }

    public boolean isVisibleLayout() {
        return getVisibility() == View.VISIBLE;
    }

    public ViewGroup getPluginMainContainer() {
        return pluginRoot;
    }

    public CoreVideoView getVideoView() {
        return videoView;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        Logger2.debug(TAG, "onLayout id =", "changed=", changed, ",left=", l, ",top=", t, ",right=", r, ",bottom=", b);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Logger2.debug(TAG, "onMeasure id =", ",measureWidth=", getMeasuredWidth(), ",measureHeight=", getMeasuredHeight()
        );
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // requestLayout can run before the view has a parent, for example during construction, so
        // the parent is checked before it is queried for logging.
        if (getParent() == null) {
            Logger2.debug(TAG, "requestLayout parent is null");
            return;
        }
        Logger2.debug(TAG, "requestLayout isLayoutRequested:", getParent().isLayoutRequested());

    }
}
