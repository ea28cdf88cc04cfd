/* Stand-in for the content SDK's native content item (com.bytedance.sdk.dp.IDPNativeData), which can't be had. */
package com.bytedance.sdk.dp;

import java.util.List;

public interface IDPNativeData {
    interface Image {
        String getUrl();

        String getUri();

        int getWidth();

        int getHeight();
    }

    interface DPNativeDataListener {
        void onDPNativeDataLoad(List<IDPNativeData> list);

        void onDPError(int code, String msg);
    }

    String getTitle();

    String getCoverImage();

    List<Image> getImageList();

    /** Opens the item's page (article or video). */
    void enterDetail();
}
