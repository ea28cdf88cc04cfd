/*
 * Shows a blocking dialog telling the user there is no network. Pressing retry asks the caller's
 * `RetryListener` whether to close. `showNoNetwork` builds the fragment with its listener and
 * shows it through `DialogBuilder`. Views are found by resource name in `initView`, and then
 * `initListener` attaches the click handlers. Clicking the alert area copies the device ID from
 * `NoNetworkInitTask` to the clipboard when one exists.
 */
package com.ss.union.game.sdk.core.base.init.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.ss.union.game.sdk.common.dialog.BaseFragment;

import app.dialog.DialogBuilder;
import app.init.tasks.NoNetworkInitTask;
import app.util.ClipboardUtils;
import app.util.ResourceUtils;
import app.util.ToastManager;
import internal.shared.lib.core.modules.feature.common.widget.click.DebouncedClickListener;

public class NoNetworkFragment extends BaseFragment {

    private View retryButton;
    private LinearLayout alertView;
    private RetryListener listener;

    /**
     * Static accessors used from the anonymous click handler. The handler reaches the listener and
     * `back()` through these rather than touching the fields directly.
     */
    public static RetryListener getListener(NoNetworkFragment target) {
        return target.listener;
    }

    public static NoNetworkFragment newInstance(RetryListener listener) {
        NoNetworkFragment noNetworkFragment = new NoNetworkFragment();
        noNetworkFragment.setListener(listener);
        return noNetworkFragment;
    }

    public static void dismissFragment(NoNetworkFragment target) {
        target.back();
    }

    private void setListener(RetryListener listener) {
        this.listener = listener;
    }

    public static void showNoNetwork(RetryListener listener) {
        final NoNetworkFragment noNetworkFragment = newInstance(listener);
        new DialogBuilder(noNetworkFragment).show();
    }

    /**
     * Looks up the view id from the resource name at run time, then searches `containerView`. It
     * returns null when no view with that id is in the layout.
     */
    public <T extends View> T findResView(String name) {
        return containerView.findViewById(ResourceUtils.getViewId(name));
    }

    @Override
    public boolean initArgument(Bundle bundle) {
        return true;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // With no listener the click does nothing, and the dialog stays open. With a listener it
        // closes only when `shouldDismiss()` returns true, which leaves any retry work to the
        // listener.
        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getListener(NoNetworkFragment.this) != null) {
                    final RetryListener listener = getListener(NoNetworkFragment.this);
                    if (listener.shouldDismiss()) {
                        dismissFragment(NoNetworkFragment.this);
                    }
                }
            }
        });
        // The copy action goes through `DebouncedClickListener` built with 6 and `3 * 1000L`, so
        // it runs in `onDebouncedClick` rather than on every tap.
        alertView.setOnClickListener(new DebouncedClickListener(6, 3 * 1000L) {
            @Override
            public void onDebouncedClick(View v) {
                // 复制设备ID到剪贴板
                if (!TextUtils.isEmpty(NoNetworkInitTask.loadDeviceId())) {
                    // An empty or null device ID skips both the copy and the toast.
                    ClipboardUtils.setText("label", NoNetworkInitTask.loadDeviceId());
                    ToastManager.getInstance().show("设备DeviceID 复制成功");
                }
            }
        });
    }

    @Override
    public void initView() {
        // Both views must be found here, because `initListener` calls methods on them directly.
        retryButton = findViewById("retry_btn");
        alertView = findResView("lg_no_network_alert");
    }

    @Override
    public String getLayoutId() {
        return "lg_fragment_no_network";
    }

    @Override
    public void loadData() {

    }

    @Override
    public boolean onBackPressed() {
        return true;
    }

    /**
     * The boolean it returns decides whether a retry click closes the dialog.
     */
    public interface RetryListener {
        boolean shouldDismiss();
    }
}
