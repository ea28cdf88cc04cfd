package com.bytedance.sdk.dp.service;

import com.bytedance.sdk.dp.ILiveListener;

// Stand-in for the content SDK's live service interface (the content SDK can't be had):
// live.LiveService extends it.
public interface IDPLiveService {
    boolean isFirstLaunch();

    boolean isLiveInited();

    void registerLiveListener(ILiveListener liveListener);

    void setPersonalRec(boolean isPersonal);
}
