/* Stand-in for the content SDK's widget factory (com.bytedance.sdk.dp.IDPWidgetFactory), which can't be had: the calls the code makes. */
package com.bytedance.sdk.dp;

import java.util.List;
import java.util.Map;

public interface IDPWidgetFactory {
    interface Callback {
        void onError(int code, String msg);

        void onSuccess(IDPElement element);
    }

    interface DramaCallback {
        void onError(int code, String msg);

        void onSuccess(List<DPDrama> dramas, Map<String, Object> info);
    }

    interface DramaCategoryCallback {
        void onError(int code, String msg);

        void onSuccess(List<String> categories);
    }

    interface IEnterListener {
        void onEnterResult(int code, String msg);
    }

    void requestAllDramaByRecommend(int page, int count, DramaCallback callback);

    void requestDramaByHot(int page, int count, DramaCallback callback);

    void requestDramaByCategory(String category, int page, int count, DramaCallback callback);

    void requestDramaCategoryList(DramaCategoryCallback callback);

    void requestDrama(List<Long> ids, DramaCallback callback);

    void getDramaHistory(int page, int count, DramaCallback callback);

    IDPWidget createDraw(DPWidgetDrawParams params);

    IDPWidget create(DPWidgetUserProfileParam params);

    IDPWidget createDramaSearch(DPWidgetDramaSearchParams params);

    void uploadDramaHomeLog(DPDramaLog log);
}
