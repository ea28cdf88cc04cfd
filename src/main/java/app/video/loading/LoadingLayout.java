/*
 * Builds and drives a loading overlay inside a container the caller supplies: a white-tinted
 * progress spinner, a title and a retry control. inflate must run first, because it fills the view
 * fields and wires the retry click to the RetryListener given through setListener. After that,
 * showLoading and showRetry switch one shared retry layout between a spinner state and a retry
 * state. Each of them hides the other's views.
 */
package app.video.loading;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bytedance.webx.R;

import app.device.util.ViewUtils;
import webx.core.Logger2;

public class LoadingLayout {

    public static final String TAG = "VideoLoadingLayout";
    public View retryLayout;
    public ProgressBar progressBar;
    public TextView titleView;
    public View retryView;
    public View retryBackground;
    public interface RetryListener {
        void onRetry();
    }

    public RetryListener listener;

    /**
     * Returns without inflating when the context is null. When the container is null, the layout
     * is inflated with no parent and no view fields are filled, but tinting is still attempted.
     */
    public void inflate(Context context, ViewGroup container) {
        if (context == null) {
            return;
        }
        LayoutInflater infl = LayoutInflater.from(context);
        infl.inflate(R.layout.native_m_plugin_loading_layout, container);
        if (container != null) {
            retryLayout = container.findViewById(R.id.microapp_m_video_loading_retry_layout);
            progressBar = container.findViewById(R.id.microapp_m_video_loading_progress);
            titleView = container.findViewById(R.id.microapp_m_video_loading_title);
            retryView = container.findViewById(R.id.microapp_m_video_loading_retry);
            // Assumes the inflated layout contains the retry view. The click handler reads
            // listener when the click happens, so a listener set after inflate still works.
            retryView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (listener != null) {
                        listener.onRetry();
                    }
                }
            });
            retryBackground = container.findViewById(R.id.microapp_m_video_loading_retry_bg);
            ViewUtils.setupClickableView(container.findViewById(R.id.microapp_m_video_retry));
        }



        tintProgress(context);
    }

    public void setListener(RetryListener listener) {
        this.listener = listener;
    }

    /**
     * Runs after the lookups in inflate. It tints the spinner's drawable white and installs it as
     * both the indeterminate and the determinate drawable. It does nothing if the bar or its
     * drawable is missing.
     */
    private void tintProgress(Context context) {
        if (context == null) {
            return;
        }
        if (progressBar != null) {
            Drawable drawable = ViewUtils.getProgressDrawable(context, progressBar);

            if (drawable != null) {
                DrawableCompat.setTint(drawable, context.getResources().getColor(R.color.microapp_m_material_white));
                progressBar.setIndeterminateDrawable(drawable);
                progressBar.setProgressDrawable(drawable);
            }
        }
    }

    public void showLoading(boolean show) {
        Logger2.verbose(TAG, "showLoading ", show);


        // Retry controls are hidden in both cases, so the spinner never shows next to the retry
        // button. The title is only ever hidden here, never shown.
        ViewUtils.setVisibility(retryView, View.GONE);
        ViewUtils.setVisibility(retryBackground, View.GONE);
        if (show) {
            ViewUtils.setVisibility(progressBar, View.VISIBLE);
            onAttached();
        } else {
            ViewUtils.setVisibility(progressBar, View.GONE);
            ViewUtils.setVisibility(titleView, View.GONE);
        }

        // The shared retry layout follows the flag, so showLoading(false) hides the whole overlay
        // even if retry was showing.
        ViewUtils.setVisibility(retryLayout, show? View.VISIBLE : android.view.View.GONE);
    }

    private void onAttached() {
    }

    public void showRetry(boolean show) {

        Logger2.verbose(TAG, "showRetry ", show);
        // Spinner and title are hidden in both cases. With show false the whole retry layout is
        // hidden as well, which also clears any loading state.
        ViewUtils.setVisibility(progressBar, View.GONE);
        ViewUtils.setVisibility(titleView, View.GONE);
        if (show) {
            ViewUtils.setVisibility(retryBackground, View.VISIBLE);
            ViewUtils.setVisibility(retryView, View.VISIBLE);

        } else {
            ViewUtils.setVisibility(retryView, View.GONE);
            ViewUtils.setVisibility(retryBackground, View.GONE);
        }
        ViewUtils.setVisibility(retryLayout, show ? View.VISIBLE : android.view.View.GONE);

    }
}
