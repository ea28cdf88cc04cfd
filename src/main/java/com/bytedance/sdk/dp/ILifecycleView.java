/*
 * Acts both as an observer of an outer lifecycle and as a lifecycle owner of its own. Each
 * annotated callback re-emits its event into lifecycleRegistry, so anything observing this object
 * follows the outer lifecycle. No method here creates the registry, so the public field must be
 * assigned before getLifecycle or any callback runs.
 */
package com.bytedance.sdk.dp;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;

public class ILifecycleView implements LifecycleObserver, LifecycleOwner {

  public LifecycleRegistry lifecycleRegistry;

  @NonNull
  @Override
  public Lifecycle getLifecycle() {
    return lifecycleRegistry;
  }

  @CallSuper
  @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
  public void onCreate() {
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
  }

  @CallSuper
  @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
  public void onPause() {
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
  }

  @CallSuper
  @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
  public void onResume() {
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
  }

  @CallSuper
  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void onStart() {
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
  }

  @CallSuper
  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void onStop() {
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
  }

  @CallSuper
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void onDestroy() {
    lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
  }
}
