// Stand-in for the downloader library's booking request (com.ss.android.downloadlib, not served): posts a booking to the booking service and keeps the order it answers with.
package com.ss.android.downloadlib;

import android.text.TextUtils;

import com.ss.android.download.api.config.IHttpCallback;
import com.ss.android.downloadlib.activity.TTDelegateActivity;
import com.ss.android.downloadlib.addownload.GlobalInfo;
import com.ss.android.downloadlib.addownload.model.ModelManager;
import com.ss.android.downloadlib.addownload.model.OrderConvertInfo;
import com.ss.android.downloadlib.addownload.model.OrderItem;

import org.json.JSONObject;

import app.config.BackendSwitch;

public class OrderAddTask implements Runnable {
    private final OrderDownloader downloader;
    private final String url;
    private final OrderConvertInfo convertInfo;

    public OrderAddTask(OrderDownloader downloader, String url, OrderConvertInfo convertInfo) {
        this.downloader = downloader;
        this.url = url;
        this.convertInfo = convertInfo;
    }

    @Override
    public void run() {
        String api = GlobalInfo.getDownloadSettings().optString("ad_order_add_api", BackendSwitch.url("https://apps.booking-service.example") + "/booking/add");
        GlobalInfo.getDownloadNetworkFactory().postBody(api, downloader.getOrderAddedRequestBody(url, convertInfo),
                "application/json; charset=utf-8", 0, new IHttpCallback() {
                    @Override
                    public void onResponse(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            JSONObject data = json.optJSONObject("data");
                            String orderId = data == null ? null : data.optString("order_id", null);
                            if (json.optInt("code", -1) != 0 || TextUtils.isEmpty(orderId)) {
                                downloader.showOrderFailedToast();
                                return;
                            }
                            OrderItem item = downloader.generateAdOrderItem(orderId, convertInfo.getCid());
                            if (downloader.addOrder(item) && item.downloadModel != null) {
                                downloader.addOrderShelvedDownloadStatusChangeListener(url, ModelManager.getInstance().getDownloadModel(convertInfo.getCid()));
                                final String bookedId = orderId;
                                DownloadDispatcher.getInstance().getMainHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        TTDelegateActivity.showOrderWifiChooseDialog(bookedId);
                                    }
                                });
                            }
                        } catch (Exception e) {
                            downloader.showOrderFailedToast();
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        downloader.showOrderFailedToast();
                    }
                });
    }
}
