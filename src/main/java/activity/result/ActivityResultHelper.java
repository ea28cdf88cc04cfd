/*
 * Launches an Intent for a result by posting a viewless ActivityResultFragment on the main thread
 * and routing that fragment's callbacks to registered listeners. Callers add OK and cancel
 * listeners, then start a request, optionally registering a ResultListener with it. Results and
 * launch errors flow through fragmentCallback into dispatchResult or dispatchError. Listener lists
 * are never cleared, so every dispatch reaches every listener added so far.
 */
package activity.result;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;

import com.ss.union.game.sdk.common.activityresult.ActivityResultFragment;
import com.ss.union.game.sdk.common.activityresult.request.Request;

import activity.result.listener.CancelListener;
import activity.result.listener.OkListener;
import activity.result.listener.ResultListener;
import activity.result.request.RequestFactory;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 通过 ActivityResultFragment 发起请求，并把结果分发给注册的监听器。
 */
public class ActivityResultHelper {

  public static final String TAG = "ACTIVITY_RESULT_FRAGMENT_WEEE";

  private final List<ResultListener> listeners = new ArrayList<>();
  private final List<OkListener> okListeners = new ArrayList<>();
  private final List<CancelListener> cancelListeners = new ArrayList<>();

  /**
   * Single bridge from the result fragment into this helper; launchRequest also calls onError on
   * it directly, so launch failures reach listeners the same way.
   */
  private final ActivityResultFragment.Callback fragmentCallback = new ActivityResultFragment.Callback() {
    @Override public void onResult(int requestCode, int resultCode, Intent data) {
      dispatchResult(requestCode, resultCode, data);
    }

    @Override public void onError(Throwable maybe) {
      dispatchError(maybe);
    }
  };

  /**
   * Held weakly so a pending helper does not keep an activity or fragment alive; the references
   * themselves are never null, only their targets.
   */
  private final Reference<Activity> activityRef;
  private final Reference<Fragment> fragmentRef;

  public ActivityResultHelper(Activity activity) {
    if (activity != null) {
      activityRef = new WeakReference<>(activity);
    } else {
      activityRef = new WeakReference<>(null);
    }

    fragmentRef = new WeakReference<>(null);
  }

  /**
   * The activity is read from the fragment at construction, so a fragment not yet attached leaves
   * activityRef empty and every launch fails with ActivityNotFoundException.
   */
  public ActivityResultHelper(Fragment fragment) {
    Activity activity = null;

    if (fragment != null) {
      activity = fragment.getActivity();
      fragmentRef = new WeakReference<>(fragment);
    } else {
      fragmentRef = new WeakReference<>(null);
    }

    if (activity != null) {
      activityRef = new WeakReference<>(activity);
    } else {
      activityRef = new WeakReference<>(null);
    }
  }

  /**
   * OK listeners run before ResultListener.onSuccess, and cancel listeners before onFailure; any
   * other code, such as a custom result 1, builds a result that reaches no listener.
   */
  private void dispatchResult(int requestCode, int resultCode, Intent data) {
    ActivityResult result = new ActivityResult(this, requestCode, resultCode, data);

    // -1 为 RESULT_OK，0 为 RESULT_CANCELED
    if (resultCode == -1) {
      for (OkListener listener : okListeners) {
        listener.onOk(result);
      }

      for (ResultListener listener : listeners) {
        listener.onSuccess(result);
      }
    } else if (resultCode == 0) {
      for (CancelListener listener : cancelListeners) {
        listener.onCancel(result);
      }

      for (ResultListener listener : listeners) {
        listener.onFailure(result);
      }
    }
  }

  /**
   * Errors are reported as cancellations: cancel listeners and onFailure get a result with
   * getError set, while OK listeners never hear of them.
   */
  private void dispatchError(Throwable t) {
    ActivityResult result = new ActivityResult(this, t);

    for (CancelListener listener : cancelListeners) {
      listener.onCancel(result);
    }

    for (ResultListener listener : listeners) {
      listener.onFailure(result);
    }
  }

  /**
   * Listeners added to the returned helper come after the launch, so they miss a failure that
   * launchRequest reports synchronously when the activity is gone.
   */
  public static ActivityResultHelper startForResult(Activity activity, Intent data, ResultListener listener) {
    return new ActivityResultHelper(activity).startWithIntentAndListener(data, listener);
  }

  public ActivityResultHelper addCancelListener(CancelListener cancelListener) {
    if (cancelListener != null) {
      cancelListeners.add(cancelListener);
    }

    return this;
  }

  public ActivityResultHelper addOkListener(OkListener okListener) {
    if (okListener != null) {
      okListeners.add(okListener);
    }

    return this;
  }

  public ActivityResultHelper startWithIntent(@Nullable Intent intent) {
    Request request = RequestFactory.createRequest(intent);
    return startWithRequest(request);
  }

  public ActivityResultHelper startWithIntentAndListener(@Nullable Intent intent, @Nullable ResultListener listener) {
    Request request = RequestFactory.createRequest(intent);
    return startWithRequestAndListener(request, listener);
  }

  public ActivityResultHelper startWithRequest(@Nullable Request request) {
    if (request != null) {
      launchRequest(request);
    }

    return this;
  }

  public ActivityResultHelper startWithRequestAndListener(@Nullable Request request, @Nullable ResultListener listener) {
    if (request != null) {
      // The listener is registered only when a request exists, so with a null request nothing
      // launches and it is never called.
      if (listener != null) {
        listeners.add(listener);
      }

      launchRequest(request);
    }

    return this;
  }

  private void launchRequest(Request request) {
    final Activity activity = activityRef.get();
    if (activity == null || activity.isFinishing()) {
      fragmentCallback.onError(new ActivityNotFoundException("activity is null or finished"));
      return;
    }

    final ActivityResultFragment fragment = ActivityResultFragment.newInstance(request, fragmentCallback);
    // Posting lets this method be called from any thread; the activity is not rechecked when the
    // runnable runs, but a throwing commit is routed to onError.
    Handler uiHandler = new Handler(Looper.getMainLooper());
    uiHandler.post(new Runnable() {
      @Override public void run() {
        Fragment hostingFragment = fragmentRef.get();
        // A helper built from a fragment nests the result fragment in that fragment's child
        // manager, otherwise the activity's; each launch adds another fragment under the same TAG.
        FragmentManager fm = (hostingFragment != null) ? hostingFragment.getChildFragmentManager() : activity.getFragmentManager();

        try {
          fm.beginTransaction()
              .add(fragment, TAG)
              .commit();
        } catch (Throwable maybe) {
          fragmentCallback.onError(maybe);
        }
      }
    });
  }
}
