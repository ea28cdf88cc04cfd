/*
 * Declares a read-only view of one download item: its identifiers, package name and URLs,
 * event-tracking fields, several JSON blobs, and the download model, event config and controller
 * objects. Implementations only expose values through getters; nothing here sets or mutates them.
 */
package com.ss.android.downloadad.api.model;

import com.ss.android.download.api.download.DownloadController;
import com.ss.android.download.api.download.DownloadEventConfig;
import com.ss.android.download.api.download.DownloadModel;
import com.ss.android.download.api.model.ComplianceDataItem;

import java.util.List;

import org.json.JSONObject;

public interface InnerUnifyData {

    long getId();

    String getLogExtra();

    /**
     * This int id is separate from the long returned by getId, so callers must not treat the two
     * as interchangeable.
     */
    int getDownloadId();

    String getPackageName();

    boolean hasShowPkgInfo();

    long getExtValue();

    boolean isAd();

    String getDownloadUrl();

    JSONObject getParamsJson();

    int getFunnelType();

    int getCallScene();

    String getEventTag();

    String getEventRefer();

    JSONObject getEventExtra();

    JSONObject getAppPkgInfo();

    List<String> getClickTrackUrl();

    int getDownloadMode();

    int getDownloadScene();

    String getWebUrl();

    String getOpenUrl();

    ComplianceDataItem getComplianceItem();

    JSONObject getExtra();
    /**
     * Unlike getExtra, this returns an untyped Object, so callers must check its type before using
     * it.
     */
    Object getExtraEventObject();

    // 存放关于service层的需要的控制字段
    JSONObject getDownloadSettings();

    DownloadModel getModel();
    DownloadEventConfig getEvent();
    DownloadController getController();

    boolean enableNewActivity();

    boolean isV3Event();

}
