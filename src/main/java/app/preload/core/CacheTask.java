/*
 * Runs on an executor thread in cache mode. When CacheReader finds a valid stored entry, success
 * is reported at once; otherwise the request is pushed onto QueueManager, marked status 4 and
 * reported finished to the dispatcher.
 */
package app.preload.core;

import android.support.annotation.NonNull;

public class CacheTask extends PreloadTask {
  private CacheStorage loader;

  public CacheTask(@NonNull LoadTask request, @NonNull PreloadDispatcher dispatcher, CacheStorage loader) {
    super(request, dispatcher);
    this.loader = loader;
  }

  @Override
  public void run() {
    boolean hasEntry = CacheReader.hasEntry(request, loader);
    if (hasEntry && CacheReader.isValid(loader, request)) {
      dispatcher.onTaskSucceeded(request);
    } else {
      QueueManager.getInstance().enqueue(request);
      request.setStatus(4);
      dispatcher.enqueueFinished(request);
    }
  }
}
