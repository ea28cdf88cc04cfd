/*
 * Downloads one request's resource through a ResponseFetcher on an executor thread and reports the
 * outcome to the PreloadDispatcher. In normal mode, run first checks storage and reports success
 * without downloading when a valid entry exists. In forceRefresh mode it skips that check and
 * takes its request from QueueManager instead. A fetched entry is attached to the request and
 * reported finished with status 3; a null result or an exception is reported as a failure.
 */
package app.preload.core;

import android.support.annotation.NonNull;

import okhttp3.CacheControl;
import okhttp3.Headers;
import okhttp3.Request;

public class FetchTask extends PreloadTask {
  private CacheStorage loader;
  private boolean forceRefresh;
  public ResponseFetcher fetcher;

  public FetchTask(LoadTask request, ResponseFetcher fetcher, PreloadDispatcher dispatcher, CacheStorage loader, boolean forceRefresh) {
    super(request, dispatcher);
    this.request = request;
    // A fetcher set on the request itself takes precedence over the shared one passed in.
    if (request.getFetcher() != null) {
      this.fetcher = this.request.getFetcher();
    } else {
      this.fetcher = fetcher;
    }
    this.dispatcher = dispatcher;
    this.loader = loader;
    this.forceRefresh = forceRefresh;
  }

  private void fetch(Request.Builder builder) {
    CacheEntry entry = null;
    try {
      entry = fetcher.fetch(builder.build());
      // A null entry counts as a failure, not as an empty success.
      if (entry != null) {
        entry.setSessionId(request.getSessionId());
        request.setEntry(entry);
        request.setStatus(3);
        dispatcher.enqueueFinished(request);
      } else {
        @SuppressWarnings("unused")
        String debugString = "下载失败=" + request.getUrl() + "==数据返回为null";
        dispatcher.enqueueFailed(request);
      }
    } catch (Exception e) {
      e.printStackTrace();
      @SuppressWarnings("unused")
      String debugString = (PreloadManager.debug ? "下载失败=" + request.getUrl() + "," + e.getMessage() : "");
      // entry is non-null here only if fetch returned and a later step threw, so that entry is
      // closed before the failure is reported.
      CacheUtils.closeQuietly(entry);
      dispatcher.enqueueFailed(request);
    }
  }

  @NonNull
  private Request.Builder buildRequest() {
    Request.Builder builder = new Request.Builder().url(request.getUrl());
    builder.tag(request.getTag());
    if (request.getHeaders() != null) {
      Headers headers = CacheUtils.mapToHeaders(request.getHeaders());
      builder.headers(headers);
    }
    // noCache makes OkHttp revalidate with the server rather than serve a stored HTTP response
    // unchecked.
    builder.cacheControl(new CacheControl.Builder().noCache().build());
    // Any User-Agent supplied in the request headers is replaced by the session id, which
    // PreloadRequestBuilder defaults to the manager's user agent.
    builder.removeHeader("User-Agent").addHeader("User-Agent",request.getSessionId());
    return builder;
  }

  @Override
  public void run() {
    if (forceRefresh) {
      // The dequeued request replaces the one this task was built with. When the queue is empty,
      // the run ends without reporting anything to the dispatcher.
      request = QueueManager.getInstance().dequeue();
      if (request == null) {
        return;
      }
    } else {
      boolean hasEntry = CacheReader.hasEntry(request, loader);
      if (hasEntry && CacheReader.isValid(loader, request)) {
        dispatcher.onTaskSucceeded(request);
        return;
      }
    }
    LoadTask.Trace.begin("FetcherJob");
    @SuppressWarnings("unused")
    String debugString = (PreloadManager.debug ? "开始下载=" + request.getUrl() : "");
    @SuppressWarnings("unused")
    String debugString2 = (PreloadManager.debug ? "user-agent = " +  request.getSessionId() : "");
    fetch(buildRequest());
    debugString = (PreloadManager.debug ? "下载完成=" + request.getUrl() : "");
    LoadTask.Trace.end();
  }
}
