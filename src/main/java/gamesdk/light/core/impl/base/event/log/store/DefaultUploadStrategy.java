/*
 * Uploads stored log events in chunks and deletes or reports them according to the server's reply.
 * handle() asks the store for 1000 events past the highest row ID already seen, then splits them
 * into chunks of 200. Each chunk becomes one gzipped JSON post that carries a shared header
 * object. Every request's listener is wrapped so its callbacks are replayed on the Tea thread.
 * From there a reply either deletes the chunk's rows with a success flag or reposts the same body
 * with the retry count raised by one. lastSentId is the only state kept between calls to handle().
 */
package gamesdk.light.core.impl.base.event.log.store;

import com.ss.union.game.sdk.core.base.event.EventJSONHeaders;
import com.ss.union.game.sdk.core.base.event.INetUploadStrategy;
import com.ss.union.game.sdk.core.base.event.PageStater;
import com.ss.union.game.sdk.core.base.event.TeaSafeThread;

import app.net.request.NetListener;
import app.net.request.NetRequest;
import app.net.request.PostRequest;
import app.net.response.NetResponse2;
import app.net3.ApiFacade;
import app.util.WebViewResponder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DefaultUploadStrategy implements INetUploadStrategy {
    // 记录上次发送到的最大事件ID
    private volatile long lastSentId = 0;

    // 包装监听器，回调转到 Tea 线程执行
    private NetListener<JSONObject, PostRequest> wrapListener(final NetListener<JSONObject, PostRequest> listener) {
        // Each onNet* override casts the request to PostRequest and forwards it to its dispatch*
        // method. That method runs the base behaviour right away and then, only if the inner
        // listener is non-null, queues the same callback onto the Tea thread through
        // ensureTeaThreadLite.
        return new NetListener() {
            public void dispatchError(final PostRequest request, final NetResponse2<JSONObject, PostRequest> response) {
                super.onNetError(request, response);
                if(listener != null){
                    TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNetError(request, response);
                        }
                    });
                }
            }

            public void dispatchProgress(final PostRequest request, final float progress, final float current, final float total) {
                super.onNetProgress(request, progress, current, total);
                if(listener != null) {
                    TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNetProgress(request, progress, current, total);
                        }
                    });
                }
            }

            public void dispatchStart(final PostRequest request) {
                super.onNetStart(request);
                if(listener != null){
                    TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNetStart(request);
                        }
                    });
                }
            }

            public void dispatchSuccess(final PostRequest request, final NetResponse2<JSONObject, PostRequest> response) {
                super.onNetSuccess(request, response);
                if(listener != null){
                    TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNetSuccess(request, response);
                        }
                    });
                }
            }

            public void dispatchEnd(final PostRequest request) {
                super.onNetEnd(request);
                if(listener != null){
                    TeaSafeThread.getInst().ensureTeaThreadLite(new Runnable() {
                        @Override
                        public void run() {
                            listener.onNetEnd(request);
                        }
                    });
                }
            }

            @Override
            public void onNetEnd(NetRequest request) {
                dispatchEnd((PostRequest) request);
            }

            @Override
            public void onNetError(NetRequest request, NetResponse2 response) {
                dispatchError((PostRequest) request, response);
            }

            @Override
            public void onNetProgress(NetRequest request, float progress, float current, float total) {
                dispatchProgress((PostRequest) request, progress, current, total);
            }

            @Override
            public void onNetStart(NetRequest request) {
                dispatchStart((PostRequest) request);
            }

            @Override
            public void onNetSuccess(NetRequest request, NetResponse2 response) {
                dispatchSuccess((PostRequest) request, response);
            }
        };
    }

    // 更新最后一次发送的最大事件ID
    private void updateLastSentId(EventBatch batch) {
        // A null batch and null entries are skipped, and only a larger ID replaces the field. For
        // example, rows 5, 9 and 7 with lastSentId at 6 leave the field at 9.
        if (batch == null) return;
        List<LogEvent> events = batch.getEvents();
        for (int i = 0; i < events.size(); i++) {
            if (events.get(i) != null && events.get(i).getRowId() > lastSentId) {
                lastSentId = events.get(i).getRowId();
            }
        }
    }

    private void postEventBatch(final String url, final String text, final int retryCount, final List<LogEvent> eventBatch) {
        // sendBatch starts every chunk at retry count 0, and each retry adds one. Posts therefore
        // go out at counts 0 and 1; a call with count 2 deletes the chunk with uploadSucc false
        // and sends nothing.
        if (retryCount > 1) {
            deleteEvents(eventBatch, false);
            return;
        }
        // The query string carries the current time in milliseconds. The body is the prebuilt JSON
        // text, gzipped, with common headers on and common params off.
        PostRequest request = (PostRequest) ApiFacade.post(url).setCommonHeader(true)
                .setHeader("Content-Type", "application/json;charset=utf-8")
                .setUrlParam("timestamp", System.currentTimeMillis() + "")
                .setCommonParam(false).setGzip(true)
                .setJsonBody(text);
        request.enqueueJsonObject(wrapListener(new NetListener() {
            public void handleError(PostRequest request, NetResponse2<JSONObject, PostRequest> response) {
                super.onNetError(request, response);
                EventLogger.logError("发送日志失败: code=" + response.getErrorCode() + ",message=" + response.getMessage(), response.exception);
                // 网络异常时重试，否则按上传失败处理事件
                if (response.exception instanceof IOException) {
                    retryUpload(DefaultUploadStrategy.this, url, text, retryCount + 1, eventBatch);
                } else {
                    deleteAfterUpload(DefaultUploadStrategy.this, eventBatch, false);
                }
            }

            public void handleSuccess(PostRequest request, NetResponse2<JSONObject, PostRequest> response) {
                super.onNetSuccess(request, response);
                JSONObject res = response.data;
                // A delivered reply counts as success only when its JSON echoes magic_tag
                // "ss_app_log" and message "success". Any other reply, including a null body,
                // takes the retry path rather than the delete path.
                if (res == null || !"ss_app_log".equals(res.optString("magic_tag")) ||
                        !"success".equals(res.optString("message"))) {
                    EventLogger.info("发送日志失败：" + (response.data == null ? "empty" : response.data.toString()));
                    retryUpload(DefaultUploadStrategy.this, url, text, retryCount + 1, eventBatch);
                    return;
                }
                EventLogger.info("发送日志成功");
                deleteAfterUpload(DefaultUploadStrategy.this, eventBatch, true);
            }

            @Override
            public void onNetError(NetRequest request, NetResponse2 response) {
                handleError((PostRequest) request, response);
            }

            @Override
            public void onNetSuccess(NetRequest request, NetResponse2 response) {
                handleSuccess((PostRequest) request, response);
            }
        }));
    }

    /**
     * Passes uploadSucc through to deleteByIds, then reports twice. Each event gets its own delete
     * notice, keyed on whether any row at all was deleted. The trace callback then receives the
     * upload flag once, together with every row ID in the chunk.
     */
    private void deleteEvents(List<LogEvent> eventBatch, boolean uploadSucc) {
        EventLogger.info("准备删除事件,上传成功=" + uploadSucc);
        long[] ids = toIdArray(eventBatch);
        EventStore store = EventStore.getInstance();
        int ret = store.deleteByIds(ids, uploadSucc);
        if (ret > 0) {
            EventLogger.info("删除事件成功: " + ret + "行");
        } else {
            EventLogger.info("删除事件失败");
        }
        StringBuilder idList = new StringBuilder();
        idList.append("\n");
        // The request's outcome goes to the trace callback with the rows it carried.
        List<Long> rowIds = new ArrayList<>();
        for (LogEvent le : eventBatch) {
            rowIds.add(le.getRowId());
            idList.append(le.getEventName());
            idList.append("\n");
            PageStater.notifyEventDeleteResult(ret > 0, le.getEventName(), -1);
        }
        PageStater.notifyLogRequestResult(uploadSucc, rowIds);
    }

    private void sendBatch(JSONArray eventBatch, List<LogEvent> originalEventBatch) {
        // A null or empty array posts nothing, so the chunk's rows are neither deleted nor
        // reported here.
        if (eventBatch == null || eventBatch.length() == 0) {
            // 空批次直接返回
            return;
        }
        // Any exception while building the body or queuing the request is logged and swallowed, so
        // one failing chunk does not stop the loop in handle().
        try {
            JSONObject data = new JSONObject();
            data.put("magic_tag", "ss_app_log");
            data.put("header", EventJSONHeaders.getInstance().getJSONObject());
            data.put("event", eventBatch);
            String text = data.toString();
            postEventBatch(DISTRIBUTION_LOG_URL, text, 0, originalEventBatch);
        } catch (Exception e) {
            EventLogger.logError("执行日志请求异常：", e);
        }
    }

    /**
     * Reissues the post for target with the given retry count; the response listener calls this on
     * every retry.
     */
    public static void retryUpload(DefaultUploadStrategy target, String url, String text, int retryCount, List<LogEvent> batch) {
        target.postEventBatch(url, text, retryCount, batch);
    }

    public static void deleteAfterUpload(DefaultUploadStrategy target, List<LogEvent> batch, boolean uploadSucc) {
        target.deleteEvents(batch, uploadSucc);
    }

    /**
     * Returns ordered subList views of the batch's list, each up to 200 long. For 450 events the
     * chunks are [0,200), [200,400) and [400,450); an empty list yields no chunks.
     */
    private List<List<LogEvent>> splitIntoBatches(EventBatch batch) {
        List<LogEvent> events = batch.getEvents();
        List<List<LogEvent>> batches = new ArrayList<>();

        int batchSize = 200;
        for (int i = 0; i < events.size(); i += batchSize) {
            int end = Math.min(i + batchSize, events.size());
            batches.add(events.subList(i, end));
        }
        return batches;
    }

    /**
     * A null list gives an empty array; otherwise the IDs follow the list's order.
     */
    private long[] toIdArray(List<LogEvent> batch) {
        if (batch == null) {
            return new long[0];
        }
        long[] ids = new long[batch.size()];
        for (int i = 0; i < batch.size(); i++) {
            ids[i] = batch.get(i).getRowId();
        }
        return ids;
    }

    private long[] collectIds(EventBatch batch) {
        List<LogEvent> events = batch.getEvents();
        long[] ids = new long[events.size()];
        for (int i = 0; i < events.size(); i++) {
            ids[i] = events.get(i).getRowId();
        }
        return ids;
    }

    /**
     * Each event's payload is put into the array unchanged, in list order.
     */
    public JSONArray toJsonArray(List<LogEvent> events) {
        JSONArray array = new JSONArray();
        for (LogEvent event : events) {
            array.put(event.getPayload());
        }
        return array;
    }

    /**
     * Returns -200 when there is no network, -199 when the headers cannot be initialised and -201
     * when nothing is stored. 0 means the requests were queued, not that they succeeded.
     */
    @Override
    public int handle() {
        if (!WebViewResponder.isNetworkAvailable()) {
            return -200;
        }
        // Initialisation is attempted only when it has not already succeeded, and it is tried
        // again on each call until it does.
        if (!EventJSONHeaders.getInstance().isInitSuccess()) {
            if (!EventJSONHeaders.getInstance().init()) {
                EventLogger.logError("eventJSONHeaders初始化失败：", null);
                return -199;
            }
        }

        EventStore store = EventStore.getInstance();
        // Asks for 1000 events, which at 200 per chunk is up to five requests per pass if the
        // store keeps to that limit.
        EventBatch batch = store.queryEvents(1000, lastSentId);
        if (batch.size() <= 0) {
            EventLogger.info("历史事件为0，不上传，直接返回");
            return -201;
        }

        // 更新最后发送的事件ID
        updateLastSentId(batch);

        EventLogger.info("发送事件数： " + batch.size());

        List<List<LogEvent>> batches = splitIntoBatches(batch);
        for (List<LogEvent> b : batches) {
            JSONArray events = toJsonArray(b);
            sendBatch(events, b);
        }

        return 0;
    }
}
