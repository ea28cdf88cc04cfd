// Stand-in for the downloader library's booked-download answer item (com.ss.android.downloadlib, not served): one order of the booking service's detail answer.
package com.ss.android.downloadlib.addownload.model;

import android.text.TextUtils;

import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadEventConfig;
import com.ss.android.downloadad.api.download.AdDownloadModel;
import com.ss.android.downloadlib.OrderDownloader;

import org.json.JSONObject;

public class OrderDownloadItem extends OrderItem {
    public int orderStatus;
    public boolean enableDownload;
    public DownloadEventConfig eventConfig;

    public static OrderDownloadItem fromJson(String bizType, JSONObject json) {
        OrderDownloadItem item = new OrderDownloadItem();
        item.bizType = bizType;
        item.orderId = json.optString("order_id");
        item.orderStatus = json.optInt("status");
        item.nextRequestInterval = json.optLong("next_interval") * 1000;
        item.enableDownload = json.optInt("enable_download", 1) == 1;
        item.orderUrl = json.optString("download_url", null);
        JSONObject model = json.optJSONObject("download_model");
        if (model != null) {
            item.downloadModel = AdDownloadModel.fromJson(model);
        } else if (!TextUtils.isEmpty(item.orderUrl)) {
            OrderItem stored = OrderDownloader.getOrderItem(bizType, item.orderId);
            item.downloadModel = stored == null ? null : stored.downloadModel;
        }
        item.eventConfig = new AdDownloadEventConfig.Builder()
                .setClickButtonTag("order_download")
                .setClickItemTag("order_download")
                .setIsEnableV3Event(true)
                .build();
        return item;
    }
}
