/*
 * Tracks reserved ("order") downloads kept in a private SharedPreferences file and, when started,
 * polls backend endpoints to learn which orders are ready, then launches their downloads. start
 * reloads every stored entry into orderItemMap. It builds one batched request for due ad orders,
 * one for due scomponent orders and one request per due game order, and dispatches them through
 * the network factory. Each callback runs handleResponse, which keeps, shelves or drops every
 * returned order, then calls checkRequestCount. When the last callback finishes, doDownload
 * reduces shelved items to one per package, checks each one and starts downloads on the main
 * handler. addOrder and cancelOrder edit the same preference file and map, and many steps report
 * analytics events through AdEventHandler.
 */
package com.ss.android.downloadlib;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.download.DownloadStatusChangeListener;
import com.ss.android.downloadad.api.download.AdDownloadController;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.addownload.CommonDownloadHandler;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelBox;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.OrderConvertInfo;
import com.ss.android.downloadlib.addownload.model.OrderDownloadItem;
import com.ss.android.downloadlib.addownload.model.OrderItem;
import com.ss.android.downloadlib.event.AdEventHandler;
import com.ss.android.downloadlib.exception.TTDownloaderMonitor;
import com.ss.android.download.api.utils.ToolUtils;

import app.config.BackendSwitch;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide coordinator reached through getInstance; its state is shared by the scheduled task,
 * the network callbacks and the public entry points.
 */
public class OrderDownloader {
    /**
     * Number of outstanding poll requests in the current round; start sets it before dispatching,
     * each callback decrements it, and the decrement that reaches zero triggers doDownload.
     */
    private final AtomicInteger requestCount = new AtomicInteger();
    /**
     * Orders the server reported as ready (status 1) during the current round; handleResponse
     * fills it and doDownload drains it.
     */
    private final List<OrderDownloadItem> shelvedItems = new ArrayList<>();
    /**
     * In-memory mirror of the preference entries; start clears and rebuilds it, and it is pruned
     * when orders are dropped, cancelled or shelved and processed.
     */
    private final Map<String, OrderItem> orderItemMap = new ConcurrentHashMap<>();
    /**
     * Endpoint per biz type, filled once in the constructor; game requests do not use it because
     * each game order carries its own URL.
     */
    private final Map<String, String> apiList = new HashMap<>();

    /**
     * Binds the model to TTDownloader once for every status listener already registered on the
     * handler for this URL, keeping each listener's integer key. SoftReference values are
     * unwrapped and skipped if cleared, and values of other types are ignored. When there is no
     * handler, or its map is null or empty, the model is still bound once with key 1 and no
     * listener.
     */
    final void addOrderShelvedDownloadStatusChangeListener(String downloadUrl, DownloadModel downloadModel) {
        final CommonDownloadHandler handler = DownloadDispatcher.getInstance().getCommonDownloadHandler(downloadUrl);
        if (handler != null) {
            Map<Integer, Object> map = handler.getStatusChangeListenerMap();
            if (map == null || map.isEmpty()) {
                TTDownloader.inst(GlobalInfo.getContext()).bind(1, null, downloadModel);
                return;
            }
            for (Map.Entry<Integer, Object> entry : map.entrySet()) {
                Integer ordinal = entry.getKey();
                Object statusChangeListener = entry.getValue();
                if (statusChangeListener instanceof DownloadStatusChangeListener) {
                    TTDownloader.inst(GlobalInfo.getContext())
                                .bind(ordinal, (DownloadStatusChangeListener) statusChangeListener, downloadModel);
                } else if (statusChangeListener instanceof SoftReference) {
                    SoftReference softReference = (SoftReference) statusChangeListener;
                    Object listenerObj = softReference.get();
                    if (listenerObj instanceof DownloadStatusChangeListener) {
                        TTDownloader.inst(GlobalInfo.getContext())
                                    .bind(ordinal, (DownloadStatusChangeListener) softReference.get(), downloadModel);
                    }
                }
            }
        } else {
            TTDownloader.inst(GlobalInfo.getContext()).bind(1, null, downloadModel);
        }
    }

    /**
     * Runs once per finished request, and only the callback that brings the counter to exactly
     * zero runs doDownload, so shelved items are processed only after every response of the round
     * has been handled. Exceptions from doDownload are reported rather than rethrown into the
     * network callback.
     */
    private void checkRequestCount() {
        if (requestCount.decrementAndGet() == 0) {
            try {
                doDownload();
            } catch (Throwable throwable) {
                GlobalInfo.getTTMonitor().monitorException(throwable, "OrderDownloader checkRequestCount");
            }
        }
    }

    /**
     * Collects every due ad order into one comma-joined id list. Each id is inserted at the front,
     * so ids x then y give ",y,x", which becomes "y,x" once the leading comma is dropped. The
     * length check needs more than a lone comma, so a round with no due ids, or with only one
     * empty id, yields an empty list.
     */
    private List<Request> createAdRequest(Map<String, OrderItem> map) {
        long now = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        for (OrderItem orderItem : map.values()) {
            // An order is due when lastRequestTime + nextRequestInterval <= now; for example, last
            // 1000 with interval 500 is due from now = 1500.
            if (BizType.AD.equals(orderItem.bizType) && orderItem.lastRequestTime + orderItem.nextRequestInterval <= now) {
                sb.insert(0, orderItem.orderId).insert(0, ',');
            }
        }
        List<Request> result = new ArrayList<>();
        if (sb.length() > 1) {
            Map<String, Object> params = new HashMap<>();
            // The device id falls back to an empty string when no user info listener is set.
            params.put("did", GlobalInfo.getUserInfoListener() != null ? GlobalInfo.getUserInfoListener().getDeviceId() : "");
            String ids = sb.toString().substring(1);
            params.put("order_ids", ids);
            result.add(new Request(ids, BizType.AD, apiList.get(BizType.AD), params));
        }
        return result;
    }

    /**
     * Unlike the ad and scomponent builders, this one turns each due game order into its own
     * request, sent to the order's own URL. The model's extra JSON is sent as text, or as an empty
     * string when the model or its extra is missing.
     */
    private List<Request> createGameRequest(Map<String, OrderItem> map) {
        long now = System.currentTimeMillis();
        List<Request> result = new ArrayList<>();
        for (OrderItem orderItem : map.values()) {
            if (BizType.GAME.equals(orderItem.bizType) && orderItem.lastRequestTime + orderItem.nextRequestInterval <= now) {
                Map<String, Object> params = new HashMap<>();
                params.put("order_ids", orderItem.orderId);
                AdDownloadModel adDownloadModel = orderItem.downloadModel;
                params.put("extra", adDownloadModel != null && adDownloadModel.getExtra() != null ? orderItem.downloadModel.getExtra().toString() : "");
                result.add(new Request(orderItem.orderId, BizType.GAME, orderItem.orderUrl, params));
            }
        }
        return result;
    }

    /**
     * Same due check, batching and reversed id order as createAdRequest, applied to scomponent
     * orders.
     */
    private List<Request> createSComponentRequest(Map<String, OrderItem> map) {
        long now = System.currentTimeMillis();
        StringBuilder sb = new StringBuilder();
        for (OrderItem orderItem : map.values()) {
            if (BizType.SCOMPONENT.equals(orderItem.bizType) && orderItem.lastRequestTime + orderItem.nextRequestInterval <= now) {
                sb.insert(0, orderItem.orderId).insert(0, ',');
            }
        }
        List<Request> result = new ArrayList<>();
        if (sb.length() > 1) {
            Map<String, Object> params = new HashMap<>();
            params.put("did", GlobalInfo.getUserInfoListener() != null ? GlobalInfo.getUserInfoListener().getDeviceId() : "");
            String ids = sb.toString().substring(1);
            params.put("order_ids", ids);
            result.add(new Request(ids, BizType.SCOMPONENT, apiList.get(BizType.AD), params));
        }
        return result;
    }

    /**
     * Walks shelvedItems from the end, collapsing orders for the same package to the earliest one,
     * then removes, checks and reports each remaining item. All removals go into one editor that
     * is applied at the end, so getOrderTime, which reads the preference file directly, still sees
     * the stored time of entries already removed in this pass. Returns without touching anything
     * if no context is available.
     */
    private void doDownload() {
        final Context context = GlobalInfo.getContext();
        if (context == null) {
            return;
        }
        SharedPreferences sp = context.getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        // Iterating backward lets removals at the current or lower indices happen without skipping
        // entries not yet visited.
        for (int i = shelvedItems.size() - 1; i >= 0; i--) {
            String currentPackageName = shelvedItems.get(i).downloadModel.getPackageName();
            int currentTargetIndex = i;
            if (!TextUtils.isEmpty(currentPackageName)) {
                // 同一包名的多个预约只保留最早预约的一个
                for (int j = i - 1; j >= 0; j--) {
                    String targetPackageName = shelvedItems.get(j).downloadModel.getPackageName();
                    if (!TextUtils.isEmpty(targetPackageName) && targetPackageName.equals(currentPackageName)) {
                        // An order whose stored time is missing (0) is not compared with others
                        // and is processed on its own.
                        if (getOrderTime(shelvedItems.get(j)) == 0 || getOrderTime(shelvedItems.get(currentTargetIndex)) == 0) {
                            continue;
                        }
                        int removeIndex;
                        int nextTargetIndex;
                        // Trace: A at index 0 with time 100 and B at index 1 with time 50, i = 1.
                        // A is not earlier, so A (index j) is dropped, B shifts down, and the
                        // target becomes 1 - 1 = 0. If A had time 30, B at index 1 would be
                        // dropped and A at j = 0 would become the target. Equal times drop the
                        // lower index.
                        if (getOrderTime(shelvedItems.get(j)) < getOrderTime(shelvedItems.get(currentTargetIndex))) {
                            removeIndex = currentTargetIndex;
                            nextTargetIndex = j;
                        } else {
                            removeIndex = j;
                            nextTargetIndex = currentTargetIndex - 1;
                        }
                        OrderDownloadItem removeItem = shelvedItems.get(removeIndex);
                        // The dropped duplicate is reported with status 5 and erased from
                        // preferences and memory without any download.
                        sendOrderDownloadCheckEvent(removeItem, 5);
                        spEditor.remove(removeItem.getKey());
                        orderItemMap.remove(removeItem.getKey());
                        shelvedItems.remove(removeIndex);
                        currentTargetIndex = nextTargetIndex;
                        // Each removal shortens the list by one at or below i, so i is lowered to
                        // keep the next pass at the last remaining entry.
                        i--;
                    }
                }
            }
            // The surviving target is removed from storage, memory and the list whatever its check
            // result, so each shelved order is handled once.
            final OrderDownloadItem item = shelvedItems.get(currentTargetIndex);
            spEditor.remove(item.getKey());
            orderItemMap.remove(item.getKey());
            shelvedItems.remove(currentTargetIndex);
            int orderStatus = doOrderDownloadCheck(item);
            // Only status 1 (download enabled, not already started, app not installed) starts a
            // download; the bind and action calls are posted to the main handler.
            if (orderStatus == 1) {
                item.downloadModel.setIsOrderAndShelved(true);
                DownloadDispatcher.getInstance().getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        TTDownloader.inst(context).bind(1, null, item.downloadModel);
                        TTDownloader.inst(context).action(item.downloadModel.getDownloadUrl(), item.downloadModel.getId(),
                                2, item.eventConfig, new AdDownloadController.Builder().build());
                    }
                });
            }
            // Every processed item reports its status, including 2, 3 and 4, which start nothing.
            sendOrderDownloadCheckEvent(item, orderStatus);
        }
        // One apply persists all removals made in this pass.
        spEditor.apply();
    }

    /**
     * Checks run in a fixed order and the first match wins: download disabled gives 4, a download
     * already started for the URL gives 3, an installed app gives 2, otherwise 1. For example, a
     * disabled item whose app is installed still reports 4.
     */
    private int doOrderDownloadCheck(OrderDownloadItem orderDownloadItem) {
        if (!orderDownloadItem.enableDownload) {
            return 4;
        }
        if (TTDownloader.inst(GlobalInfo.getContext()).isStarted(orderDownloadItem.downloadModel.getDownloadUrl())) {
            return 3;
        }
        if (ToolUtils.isInstalledApp(orderDownloadItem.downloadModel)) {
            return 2;
        }
        return 1;
    }

    /**
     * Builds an ad-type order stamped with the current time and returns null for an empty id. URL
     * and model are filled from the registered model for downloadId when one exists, and the model
     * is kept only if it is an AdDownloadModel. The item is not stored.
     */
    final OrderItem generateAdOrderItem(String id, long downloadId) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        DownloadModel downloadModel = ModelManager.getInstance().getDownloadModel(downloadId);
        OrderItem orderItem = new OrderItem();
        orderItem.orderId = id;
        orderItem.bizType = BizType.AD;
        orderItem.orderTime = System.currentTimeMillis();
        if (downloadModel == null) {
            return orderItem;
        }
        orderItem.orderUrl = downloadModel.getDownloadUrl();
        if (downloadModel instanceof AdDownloadModel) {
            orderItem.downloadModel = (AdDownloadModel) downloadModel;
        }
        return orderItem;
    }

    /**
     * Fills the ModelBox for the model's id with the model plus its registered controller and
     * event config. When none are registered it substitutes a default controller and an event
     * config tagged "order_download" with V3 events on and click events off. Returns null for a
     * null model.
     */
    private ModelBox generateModelBox(DownloadModel downloadModel) {
        if (downloadModel == null) {
            return null;
        }
        DownloadController downloadController = ModelManager.getInstance().getDownloadController(downloadModel.getId());
        if (downloadController == null) {
            downloadController = new AdDownloadController.Builder().build();
        }
        DownloadEventConfig downloadEventConfig = ModelManager.getInstance().getDownloadEventConfig(downloadModel.getId());
        if (downloadEventConfig == null) {
            AdDownloadEventConfig.Builder builder = new AdDownloadEventConfig.Builder();
            downloadEventConfig = builder.setClickButtonTag("order_download").setClickItemTag("order_download").setIsEnableV3Event(true).setIsEnableClickEvent(false).build();
        }
        ModelBox modelBox = ModelManager.getInstance().getModelBox(downloadModel.getId());
        modelBox.model = downloadModel;
        modelBox.controller = downloadController;
        modelBox.event = downloadEventConfig;
        return modelBox;
    }

    /**
     * 获取OrderDownloader单例
     *
     * @return OrderDownloader单例
     */
    public static OrderDownloader getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * Puts the convert info as a string field next to the order URL and a fixed booking_scene
     * value, then encodes it with the platform default charset. A JSON error keeps the fields
     * already put and still returns a body.
     */
    final byte[] getOrderAddedRequestBody(String url, OrderConvertInfo orderConvertInfo) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("convert_info", orderConvertInfo.toString());
            jsonObject.put("order_url", url);
            jsonObject.put("booking_scene", 2);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString().getBytes();
    }

    /**
     * Looks up a stored order by the key bizType concatenated with orderId, reading the whole
     * preference map on each call. Returns null when the key is absent; otherwise it parses the
     * stored string.
     */
    public static OrderItem getOrderItem(String bizType, String orderId) {
        SharedPreferences sp = GlobalInfo.getContext().getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        String key = bizType + orderId;
        if (map == null || !map.containsKey(key)) {
            return null;
        }
        return OrderItem.fromString(String.valueOf(map.get(key)));
    }

    /**
     * Returns 0 when no stored entry exists, which doDownload treats as an unknown time.
     */
    private long getOrderTime(OrderDownloadItem orderDownloadItem) {
        OrderItem orderItem = getOrderItem(orderDownloadItem.bizType, orderDownloadItem.orderId);
        if (orderItem != null) {
            return orderItem.orderTime;
        }
        return 0;
    }

    /**
     * A parse failure stops at the failing element but keeps the items read before it; the result
     * is never null, and handleResponse skips any null element.
     */
    @NonNull
    private List<OrderDownloadItem> getOrdersFromJson(String bizType, JSONArray jsonArray) {
        List<OrderDownloadItem> orderDownloadItems = new ArrayList<>();
        try {
            for (int i = 0; i < jsonArray.length(); i++) {
                orderDownloadItems.add(OrderDownloadItem.fromJson(bizType, jsonArray.getJSONObject(i)));
            }
        } catch (Exception e) {
            GlobalInfo.getTTMonitor().monitorException(e, "OrderDownloader getOrdersFromJson");
        }
        return orderDownloadItems;
    }

    /**
     * Body for the wifi preference update, encoded with the same default charset as
     * getOrderAddedRequestBody.
     */
    private byte[] getWifiChooseRequestBody(String orderId, int needWifi) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("order_id", orderId);
            jsonObject.put("need_wifi", needWifi);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString().getBytes();
    }

    /**
     * A non-zero code or missing data sends a -2 query result event for orderItem and stops;
     * nothing is sent when orderItem is null, as for ad and scomponent callers. Otherwise each
     * returned order is matched to its in-memory entry by key and borrows that entry's model when
     * the response has none. It is then routed by status: 0 keeps it and reschedules it from now
     * with the server's interval, 1 shelves it for doDownload, and any other status deletes it.
     */
    private void handleResponse(String bizType, JSONObject jsonObject, OrderItem orderItem) {
        if (jsonObject.optInt("code") != 0 || jsonObject.isNull("data")) {
            //error
            sendOrderDownloadQueryResultEvent(orderItem, -2, "");
            return;
        }
        List<OrderDownloadItem> orderDownloadItems = getOrdersFromJson(bizType, jsonObject.optJSONArray("data"));
        SharedPreferences sp = GlobalInfo.getContext().getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = sp.edit();
        for (OrderDownloadItem orderDownloadItem : orderDownloadItems) {
            if (orderDownloadItem == null) {
                continue;
            }
            OrderItem sourceOrderItem = orderItemMap.get(orderDownloadItem.getKey());
            if (orderDownloadItem.downloadModel == null && sourceOrderItem != null) {
                orderDownloadItem.downloadModel = sourceOrderItem.downloadModel;
            }
            sendOrderDownloadQueryResultEvent(orderDownloadItem, orderDownloadItem.orderStatus);

            switch (orderDownloadItem.orderStatus) {
                case 0:
                    if (sourceOrderItem != null) {
                        // A status 0 order with no matching in-memory entry persists nothing.
                        sourceOrderItem.nextRequestInterval = orderDownloadItem.nextRequestInterval;
                        sourceOrderItem.lastRequestTime = System.currentTimeMillis();
                        spEditor.putString(orderDownloadItem.getKey(), sourceOrderItem.toString());
                    }
                    break;
                case 1:
                    // Shelved entries stay in preferences here; doDownload removes them.
                    shelvedItems.add(orderDownloadItem);
                    break;
                default:
                    spEditor.remove(orderDownloadItem.getKey());
                    orderItemMap.remove(orderDownloadItem.getKey());
            }
        }
        spEditor.apply();
    }

    /**
     * Sends a query event, then POSTs the batched ad request. The lookup key is bizType plus the
     * comma-joined id string, so it finds an entry only when that string equals one stored key.
     * Both callbacks end with checkRequestCount, so the round advances whether the call succeeds
     * or fails.
     */
    private void requestAdApi(final Request request) {
        final OrderItem orderItem = orderItemMap.get(request.bizType + request.orderIds);
        sendOrderDownloadEvent(orderItem, "order_download_query", null);

        if (GlobalInfo.getDownloadNetworkFactory() == null) {
            TTDownloaderMonitor.inst().monitorDataError("getDownloadNetworkFactory == NULL");
            return;
        }

        GlobalInfo.getDownloadNetworkFactory().execute("POST", request.baseUrl, request.params, new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    // A JSON parse failure is reported, and the request is still counted down
                    // afterwards.
                    handleResponse(request.bizType, new JSONObject(response), null);
                } catch (JSONException e) {
                    GlobalInfo.getTTMonitor().monitorException(e, "OrderDownloader requestAdApi handleResponse");
                }
                checkRequestCount();
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    // A network failure reports status -1 with the throwable's message, or with an
                    // empty message when none is given.
                    sendOrderDownloadQueryResultEvent(orderItem, -1, e.getMessage());
                } else {
                    sendOrderDownloadQueryResultEvent(orderItem, -1, "");
                }
                checkRequestCount();
            }
        });
    }

    /**
     * Same flow as requestAdApi, but sends GET and passes the order to handleResponse, so a
     * rejected response is reported against it.
     */
    private void requestGameApi(final Request request) {
        final OrderItem orderItem = orderItemMap.get(request.bizType + request.orderIds);
        sendOrderDownloadEvent(orderItem, "order_download_query", null);

        if (GlobalInfo.getDownloadNetworkFactory() == null) {
            TTDownloaderMonitor.inst().monitorDataError("getDownloadNetworkFactory == NULL");
            return;
        }

        GlobalInfo.getDownloadNetworkFactory().execute("GET", request.baseUrl, request.params, new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    handleResponse(request.bizType, new JSONObject(response), orderItem);
                } catch (JSONException e) {
                    GlobalInfo.getTTMonitor().monitorException(e, "OrderDownloader requestGameApi handleResponse");
                }
                checkRequestCount();
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    sendOrderDownloadQueryResultEvent(orderItem, -1, e.getMessage());
                } else {
                    sendOrderDownloadQueryResultEvent(orderItem, -1, "");
                }
                checkRequestCount();
            }
        });
    }

    /**
     * Same flow as requestAdApi for the scomponent batch, including POST and a null order passed
     * to handleResponse.
     */
    private void requestSComponentApi(final Request request) {
        final OrderItem orderItem = orderItemMap.get(request.bizType + request.orderIds);
        sendOrderDownloadEvent(orderItem, "order_download_query", null);

        if (GlobalInfo.getDownloadNetworkFactory() == null) {
            TTDownloaderMonitor.inst().monitorDataError("getDownloadNetworkFactory == NULL");
            return;
        }

        GlobalInfo.getDownloadNetworkFactory().execute("POST", request.baseUrl, request.params, new IHttpCallback() {
            @Override
            public void onResponse(String response) {
                try {
                    handleResponse(request.bizType, new JSONObject(response), null);
                } catch (JSONException e) {
                    GlobalInfo.getTTMonitor().monitorException(e, "OrderDownloader requestAdApi handleResponse");
                }
                checkRequestCount();
            }

            @Override
            public void onError(Throwable e) {
                if (e != null) {
                    sendOrderDownloadQueryResultEvent(orderItem, -1, e.getMessage());
                } else {
                    sendOrderDownloadQueryResultEvent(orderItem, -1, "");
                }
                checkRequestCount();
            }
        });
    }

    /**
     * Reports the add event with the order's URL and id; putOpt leaves out null values.
     */
    private void sendAddOrderDownloadEvent(OrderItem orderItem) {
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.putOpt("order_url", orderItem.orderUrl);
            extraJson.putOpt("order_id", orderItem.orderId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        sendOrderDownloadEvent(orderItem, "add_order_download", extraJson);
    }

    /**
     * Records the book button tap under "video_end_ad" with the convert info JSON plus the URL,
     * using the model registered under the info's cid, after setting the event refer to "button".
     * Nothing is sent when the info is null or no model is registered.
     */
    private void sendBookButtonEvent(String orderUrl, OrderConvertInfo orderConvertInfo) {
        if (orderConvertInfo == null) {
            return;
        }
        JSONObject extraJson = orderConvertInfo.toJson();
        try {
            extraJson.put("order_url", orderUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ModelBox generateModelBox = generateModelBox(ModelManager.getInstance().getDownloadModel(orderConvertInfo.getCid()));
        if (generateModelBox == null) {
            return;
        }
        generateModelBox.event.setRefer("button");
        AdEventHandler.getInstance().sendEvent("video_end_ad", "book_button", extraJson, generateModelBox);
    }

    /**
     * Same payload as sendAddOrderDownloadEvent, sent under the cancel label.
     */
    private void sendCancelOrderDownloadEvent(OrderItem orderItem) {
        JSONObject extraJson = new JSONObject();
        try {
            extraJson.putOpt("order_url", orderItem.orderUrl);
            extraJson.putOpt("order_id", orderItem.orderId);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        sendOrderDownloadEvent(orderItem, "cancel_order_download", extraJson);
    }

    /**
     * downloadStatus is one of the codes 1 to 5 produced in doDownload.
     */
    private void sendOrderDownloadCheckEvent(OrderDownloadItem orderDownloadItem, int downloadStatus) {
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.putOpt("download_status", downloadStatus);
            sendOrderDownloadEvent(orderDownloadItem, "order_download_check", extraJson);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Overload for server-returned items: it uses the item's own event config and a fresh default
     * controller instead of generateModelBox, and it is skipped when there is no model.
     */
    private void sendOrderDownloadEvent(OrderDownloadItem orderDownloadItem, String label, JSONObject extraJson) {
        if (orderDownloadItem != null && orderDownloadItem.downloadModel != null) {
            AdEventHandler.getInstance().sendEvent("order_download", label, extraJson, orderDownloadItem.downloadModel, orderDownloadItem.eventConfig,
                    new AdDownloadController.Builder().build());
        }
    }

    /**
     * handleResponse picks this two-argument overload for OrderDownloadItem values.
     */
    private void sendOrderDownloadQueryResultEvent(OrderDownloadItem orderDownloadItem, int orderStatus) {
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.putOpt("order_status", orderStatus);
            sendOrderDownloadEvent(orderDownloadItem, "order_download_query_result", extraJson);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * When the order is unknown, the JSON stays empty and the OrderItem overload then sends
     * nothing.
     */
    private void sendOrderDownloadWifiChooseEvent(OrderItem orderItem, int needWifi) {
        JSONObject extraJson = new JSONObject();
        if (orderItem != null) {
            try {
                extraJson.putOpt("order_url", orderItem.orderUrl);
                extraJson.putOpt("order_id", orderItem.orderId);
                extraJson.putOpt("order_wifi_status", needWifi);
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
        sendOrderDownloadEvent(orderItem, "order_download_wifi_choose", extraJson);
    }

    /**
     * 在主线程弹出预约失败的提示
     */
    final void showOrderFailedToast() {
        // Posting to the main handler lets callers on worker threads show the toast.
        DownloadDispatcher.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                GlobalInfo.getDownloadUIFactory().showToastWithDuration(9, GlobalInfo.getContext(), null, "预约失败，请重试", null, 0);
            }
        });
    }

    /**
     * 添加一个服务台下载请求
     *
     * @param bizType 业务类型
     * @param orderId 服务台返回的OrderId
     * @return 是否成功
     */
    public boolean addOrder(String bizType, String orderId) {
        // The disable_order setting turns off both addOrder overloads and cancelOrder; the
        // separate disable_order_download setting gates start.
        if (GlobalInfo.getDownloadSettings().optInt("disable_order") == 1) {
            return false;
        }
        if (TextUtils.isEmpty(bizType) || TextUtils.isEmpty(orderId)) {
            return false;
        }
        OrderItem orderItem = new OrderItem();
        orderItem.orderId = orderId;
        orderItem.bizType = bizType;
        orderItem.orderTime = System.currentTimeMillis();
        SharedPreferences sp = GlobalInfo.getContext().getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        // An existing key keeps the first order and its original time, and the method returns
        // false. Unlike the OrderItem overload, this one neither touches orderItemMap nor sends an
        // event, so the new order is picked up only on the next start.
        if (map != null && map.containsKey(orderItem.getKey())) {
            return false;
        }
        sp.edit().putString(orderItem.getKey(), orderItem.toString()).apply();
        return true;
    }

    /**
     * 取消一个本地对服务台的下载请求
     *
     * @param orderItem OrderItem
     * @return 是否成功
     */
    public boolean cancelOrder(OrderItem orderItem) {
        if (GlobalInfo.getDownloadSettings().optInt("disable_order") == 1) {
            return false;
        }
        if (orderItem == null) {
            return false;
        }
        SharedPreferences sp = GlobalInfo.getContext().getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        // A null preference map skips the existence check, and the removal proceeds.
        if (map != null && !map.containsKey(orderItem.getKey())) {
            return false;
        }
        sp.edit().remove(orderItem.getKey()).apply();
        // Removing the in-memory entry as well means a status 0 response later in the current
        // round finds no source entry and writes nothing back.
        orderItemMap.remove(orderItem.getKey());
        sendCancelOrderDownloadEvent(orderItem);
        return true;
    }

    /**
     * Builds convert info from the model and submits it. The model id serves as both cid and
     * value, req_id is read from the log extra JSON (left empty if parsing fails), and the user,
     * device and app fields default to empty strings when their providers are missing.
     */
    public void orderDownloadInSdk(DownloadModel downloadModel) {
        if (downloadModel == null) {
            return;
        }
        String reqId = "";
        String extra = downloadModel.getLogExtra();
        String userId = "";
        String deviceId = "";
        if (GlobalInfo.getUserInfoListener() != null) {
            userId = GlobalInfo.getUserInfoListener().getUserId();
            deviceId = GlobalInfo.getUserInfoListener().getDeviceId();
        }
        String appId = "";
        String appVersion = "";
        String versionCode = "";
        if (GlobalInfo.getAppInfo() != null) {
            appId = GlobalInfo.getAppInfo().appId;
            appVersion = GlobalInfo.getAppInfo().appVersion;
            versionCode = GlobalInfo.getAppInfo().versionCode;
        }
        try {
            reqId = new JSONObject(extra).optString("req_id");
        } catch (Exception e) {
            e.printStackTrace();
        }
        OrderConvertInfo orderConvertInfo = new OrderConvertInfo.Builder().setCid(downloadModel.getId()).setValue(downloadModel.getId()).setReqId(reqId)
                .setLogExtra(extra).setAppId(appId)
                .setAppVersion(appVersion).setVersionCode(versionCode).setOs("android")
                .setDeviceId(deviceId).setUserId(userId).build();
        submitOrderAdded(downloadModel.getDownloadUrl(), orderConvertInfo);
    }

    /**
     * 立即执行一次服务台下载
     */
    public void start() {
        start(0);
    }

    /**
     * The book button event is sent even when the network factory is missing; the request itself
     * runs off-thread through OrderAddTask.
     */
    public void submitOrderAdded(String orderUrl, OrderConvertInfo orderConvertInfo) {
        sendBookButtonEvent(orderUrl, orderConvertInfo);
        if (GlobalInfo.getDownloadNetworkFactory() == null) {
            TTDownloaderMonitor.inst().monitorDataError("getDownloadNetworkFactory == NULL");
        } else {
            DownloadComponentManager.getInstance().submitCPUTask(new OrderAddTask(this, orderUrl, orderConvertInfo));
        }
    }

    /**
     * Looks up the ad order by the AD prefix plus id only to build the event; the update POST is
     * sent on a worker thread whether or not the order is known.
     */
    public void submitWifiChoose(final String orderId, final int needWifi) {
        OrderItem orderItem = orderItemMap.get(BizType.AD + orderId);
        sendOrderDownloadWifiChooseEvent(orderItem, needWifi);
        if (GlobalInfo.getDownloadNetworkFactory() == null) {
            TTDownloaderMonitor.inst().monitorDataError("getDownloadNetworkFactory == NULL");
        } else {
            DownloadComponentManager.getInstance().submitCPUTask(new Runnable() {
                @Override
                public void run() {
                    GlobalInfo.getDownloadNetworkFactory().postBody(BackendSwitch.url("https://apps.booking-service.example") + "/booking/upd",
                            getWifiChooseRequestBody(orderId, needWifi), "application/json; charset=utf-8", 0, new IHttpCallback() {
                                @Override
                                public void onResponse(String str) {

                                }

                                @Override
                                public void onError(Throwable th) {

                                }
                            });
                }
            });
        }
    }

    /**
     * 执行一次服务台下载
     *
     * @param delayMillis 延迟时间,单位 ms
     */
    public void start(long delayMillis) {
        if (GlobalInfo.getDownloadSettings().optInt("disable_order_download") == 1) {
            return;
        }
        DownloadComponentManager.getInstance().submitScheduledTask(new Runnable() {
            @Override
            public void run() {
                // Runs on the scheduled executor after delayMillis.
                SharedPreferences sp = GlobalInfo.getContext().getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
                Map<String, ?> map = sp.getAll();
                if (map == null) {
                    return;
                }

                // Clearing first makes the map reflect exactly the stored entries, dropping
                // anything that was added only in memory.
                orderItemMap.clear();
                for (Map.Entry<String, ?> entry : map.entrySet()) {
                    OrderItem orderItem = OrderItem.fromString(String.valueOf(entry.getValue()));
                    orderItemMap.put(orderItem.getKey(), orderItem);
                }

                List<Request> requestList = new ArrayList<>();
                requestList.addAll(createAdRequest(orderItemMap));
                requestList.addAll(createGameRequest(orderItemMap));
                requestList.addAll(createSComponentRequest(orderItemMap));
                // Setting the count before dispatching stops a fast callback from reaching zero
                // while requests remain to be sent. When no order is due, the count is 0, no
                // request runs, and doDownload is not reached in this round.
                requestCount.set(requestList.size());

                for (Request request : requestList) {
                    // Each Request's type comes from the builder that created it, which selects
                    // the matching request method.
                    if (BizType.AD.equals(request.bizType)) {
                        requestAdApi(request);
                    } else if (BizType.GAME.equals(request.bizType)) {
                        requestGameApi(request);
                    } else if (BizType.SCOMPONENT.equals(request.bizType)) {
                        requestSComponentApi(request);
                    }
                }
            }
        }, delayMillis);
    }

    /**
     * OrderItem overload: skipped when the order or its model is missing; otherwise the event uses
     * the box from generateModelBox.
     */
    private void sendOrderDownloadEvent(OrderItem orderItem, String label, JSONObject extraJson) {
        if (orderItem == null || orderItem.downloadModel == null) {
            return;
        }
        AdEventHandler.getInstance().sendEvent("order_download", label, extraJson, generateModelBox(orderItem.downloadModel));
    }

    /**
     * putOpt leaves fail_msg out when it is null.
     */
    private void sendOrderDownloadQueryResultEvent(OrderItem orderItem, int orderStatus, String failMsg) {
        try {
            JSONObject extraJson = new JSONObject();
            extraJson.putOpt("order_status", orderStatus);
            extraJson.putOpt("fail_msg", failMsg);
            sendOrderDownloadEvent(orderItem, "order_download_query_result", extraJson);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * @param orderItem OrderItem
     * @return 是否成功
     */
    public boolean addOrder(OrderItem orderItem) {
        if (GlobalInfo.getDownloadSettings().optInt("disable_order") == 1) {
            return false;
        }
        if (orderItem == null) {
            return false;
        }
        // The item enters orderItemMap before the duplicate check, so a duplicate still replaces
        // the in-memory entry even though the method returns false and the stored time is kept. On
        // success the order time is restamped, saved, and an add event is sent.
        orderItemMap.put(orderItem.getKey(), orderItem);
        SharedPreferences sp = GlobalInfo.getContext().getSharedPreferences("sp_order_download", Context.MODE_PRIVATE);
        Map<String, ?> map = sp.getAll();
        if (map != null && map.containsKey(orderItem.getKey())) {
            return false;
        }
        orderItem.orderTime = System.currentTimeMillis();
        sp.edit().putString(orderItem.getKey(), orderItem.toString()).apply();
        sendAddOrderDownloadEvent(orderItem);
        return true;
    }

    /**
     * Source-retention holder of the three biz type strings; they start the keys built in
     * getOrderItem, requestAdApi and submitWifiChoose, and they pick the request builder and API.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface BizType {
        String AD = "ad";
        String GAME = "game";
        String SCOMPONENT = "scomponent";
    }

    /**
     * One outgoing poll: orderIds is a single id for game requests and a comma-joined list for ad
     * and scomponent requests.
     */
    public static class Request {
        public String bizType;
        public String baseUrl;
        public Map<String, Object> params;
        public String orderIds;

        public Request(String orderIds, String bizType, String baseUrl, Map<String, Object> params) {
            this.orderIds = orderIds;
            this.bizType = bizType;
            this.baseUrl = baseUrl;
            this.params = params;
        }
    }

    /**
     * Holder idiom: the instance is created when the holder class is first used, that is, on the
     * first getInstance call.
     */
    public static class SingleTonHolder {
        private static OrderDownloader INSTANCE = new OrderDownloader();

        private SingleTonHolder() {}
    }

    /**
     * Both endpoints come from the ad_order_api setting with the same default detail path. They
     * are read once, at the first getInstance, so later changes to the setting do not affect them.
     */
    private OrderDownloader() {
        apiList.put(BizType.AD, GlobalInfo.getDownloadSettings().optString("ad_order_api", BackendSwitch.url("https://apps.booking-service.example") + "/booking/detail"));
        apiList.put(BizType.SCOMPONENT, GlobalInfo.getDownloadSettings().optString("ad_order_api", BackendSwitch.url("https://apps.booking-service.example") + "/booking/detail"));
    }
}
