/*
 * Serves as the base Runnable for jobs the dispatcher submits. It holds the request, the
 * dispatcher, the job's priority and the Future used for cancellation. getOrder adds the request's
 * and the job's priority ordinals, treating an unset job priority as NORMAL.
 */
package app.preload.core;

import android.support.annotation.NonNull;

import java.util.concurrent.Future;

public abstract class PreloadTask implements Runnable {
  public Future<?> future;
  @NonNull
  public PreloadDispatcher dispatcher;
  public Priority priority;
  @NonNull
  public LoadTask request;

  public PreloadTask(@NonNull LoadTask request, @NonNull PreloadDispatcher dispatcher) {
    this.request = request;
    this.dispatcher = dispatcher;
  }

  public void setPriority(Priority priority) {
    this.priority = priority;
  }


  public boolean cancel() {
    if (future != null) {
      // cancel(false) does not interrupt a job that is already running.
      return future.cancel(false);
    }
    return false;
  }

  public int getOrder() {
    if (priority == null) {
      priority = Priority.NORMAL;
    }
    return this.request.getPriority().ordinal() + priority.ordinal();
  }

}
