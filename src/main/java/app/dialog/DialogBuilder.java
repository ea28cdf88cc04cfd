/*
 * Collects display options for a content fragment into a Bundle through chained setters, then
 * hands the builder to a single process-wide queue that wraps the fragment in a MainDialog on the
 * top activity. If there is no top activity, or showing throws while the app is in the background,
 * the builder is parked in a pending list instead. Each dialog dismissal and each return of an
 * activity to the foreground pops one pending builder and tries it again. Because the last
 * deferred builder is popped first, pending dialogs come back in reverse order.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;
import android.view.WindowManager;

import com.ss.union.game.sdk.common.dialog.BaseDialogFragment;
import com.ss.union.game.sdk.common.dialog.BaseFragment;
import com.ss.union.game.sdk.common.dialog.MainDialog;

import app.util.ActivityUtils;
import app.util.AppStateUtils;
import app.util.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class DialogBuilder {
    private static final String TAG = "Core_OperationBuilder";
    /**
     * Every option setter writes into this Bundle, and showDialogNow hands it to the MainDialog as
     * its arguments, so the keys used here are what the dialog reads.
     */
    private Bundle arguments = new Bundle();
    private BaseFragment fragment;

    public DialogBuilder(BaseFragment fragment) {
        this.fragment = fragment;
        // The status bar is shown by default; hideStatusBar overwrites this same key with false.
        arguments.putBoolean("bundle_status_bar_status", true);
    }

    public DialogBuilder adjustResize() {
        return setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    public DialogBuilder adjustPan() {
        return setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    public DialogBuilder setAnimation(AnimationType animationType) {
        if (null != animationType) {
            // A null type leaves any earlier animation value in place; otherwise the enum's int is
            // stored, for example BOTTOM stores 4.
            arguments.putInt("flow_animation", animationType.value);
        }
        return this;
    }

    public DialogBuilder addArguments(Bundle bundle) {
        if (null != bundle) {
            // putAll overwrites keys that are already set, including option keys such as
            // "bundle_cancelable", so a bundle added after setCancelable can replace that choice.
            arguments.putAll(bundle);
        }
        return this;
    }

    public DialogBuilder putInt(String key, int value) {
        arguments.putInt(key, value);
        return this;
    }

    public DialogBuilder putBundle(String key, Bundle data) {
        arguments.putBundle(key, data);
        return this;
    }


    public DialogBuilder putParcelable(String key, Parcelable data) {
        arguments.putParcelable(key, data);
        return this;
    }

    public DialogBuilder putString(String key, String data) {
        arguments.putString(key, data);
        return this;
    }

    public DialogBuilder putParcelableList(String key, ArrayList<Parcelable> data) {
        arguments.putParcelableArrayList(key, data);
        return this;
    }

    public DialogBuilder putBoolean(String key, boolean data) {
        arguments.putBoolean(key, data);
        return this;
    }

    public DialogBuilder putStringArray(String key, String[] strs) {
        arguments.putStringArray(key, strs);
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        return putBoolean("bundle_cancelable", cancelable);
    }

    public void show() {
        // Tries to show at once; the builder only reaches the pending list if this attempt fails.
        DialogQueue.showDialog(DialogQueue.instance, this);
    }

    public DialogBuilder hideStatusBar() {
        arguments.putBoolean("bundle_status_bar_status", false);
        return this;
    }

    public DialogBuilder setSoftInputMode(int mode) {
        // adjustResize and adjustPan both write this key, so whichever mode is set last wins.
        arguments.putInt("bundle_window_soft_input_mode", mode);
        return this;
    }

    public DialogBuilder setTransparentBackground() {
        arguments.putBoolean("bundle_transparent_background", true);
        return this;
    }

    public enum AnimationType {
        DEFAULT(0),
        TOP(1),
        LEFT(2),
        RIGHT(3),
        BOTTOM(4),
        NONE(5);

        /**
         * This is the number setAnimation stores under "flow_animation".
         */
        public int value;

        AnimationType(final int value) {
            this.value = value;
        }
    }

    public static class DialogQueue {
        /**
         * Built eagerly when the class loads, so its foreground listener is registered exactly
         * once per process.
         */
        public static DialogQueue instance = new DialogQueue();
        /**
         * Used as a stack: builders are appended on failure and taken from the end.
         */
        public final List<DialogBuilder> pending = new ArrayList();

        private DialogQueue() {
            ActivityUtils.addForegroundListener(new ActivityUtils.ForegroundListener() {
                @Override
                public void onBackground() {
                }

                @Override
                public void onForeground(Activity activity) {
                    // Each return to the foreground retries at most one pending builder; with an
                    // empty list nothing happens.
                    DialogQueue.onDialogClosed(DialogQueue.this);
                }
            });
        }

        private void showNextPending() {
            Logger2.e("Core_OperationBuilder", "scheduleShowDialog isEmpty: " + this.pending.isEmpty());
            if (!this.pending.isEmpty()) {
                // Takes the newest entry: if A and then B were deferred, B is shown first, and A
                // waits for B's dismissal or the next foreground event.
                this.showDialogNow(this.pending.remove(this.pending.size() - 1));
            }
        }

        public static void onDialogClosed(DialogQueue queue) {
            queue.showNextPending();
        }

        public static void showDialog(DialogQueue queue, DialogBuilder builder) {
            queue.showDialogNow(builder);
        }

        private void showDialogNow(DialogBuilder builder) {
            try {
                Activity activity = ActivityUtils.getTopActivity();
                Logger2.e("Core_OperationBuilder", "dialog try show：" + (activity != null ? activity.getClass().getSimpleName() : null));
                // A null top activity means there is nothing to attach to, so the builder is
                // deferred rather than dropped.
                if (null != activity) {
                    Logger2.e("Core_OperationBuilder", "dialog try show：" + DialogBuilder.getFragment(builder).getClass().getSimpleName());
                    MainDialog fragment = new MainDialog();
                    fragment.setContentFragment(DialogBuilder.getFragment(builder));
                    fragment.setArguments(DialogBuilder.getArguments(builder));
                    fragment.show(activity.getFragmentManager(), "lg_dialog");
                    // Registered after show so that closing this dialog pops the next pending
                    // builder, chaining queued dialogs one after another.
                    fragment.addDismissListener(new BaseDialogFragment.DismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            DialogQueue.onDialogClosed(DialogQueue.this);
                        }
                    });
                } else {
                    Logger2.e("Core_OperationBuilder", "dialog show but activity is null");
                    this.pending.add(builder);
                }
            } catch (Throwable e) {
                // A failure while in the background is deferred for a later retry; a failure while
                // in the foreground is only logged, and that builder is dropped.
                if (!AppStateUtils.isAppForeground()) {
                    Logger2.e("Core_OperationBuilder", "dialog show exception appIsForeground = false");
                    this.pending.add(builder);
                } else {
                    Logger2.e("Core_OperationBuilder", "dialog show exception appIsForeground = true " + Log.getStackTraceString(e));
                }
            }

        }
    }

    /**
     * Static accessors let the nested queue read the builder's private fragment and arguments.
     */
    public static BaseFragment getFragment(DialogBuilder builder) {
        return builder.fragment;
    }

    public static Bundle getArguments(DialogBuilder builder) {
        return builder.arguments;
    }
}
