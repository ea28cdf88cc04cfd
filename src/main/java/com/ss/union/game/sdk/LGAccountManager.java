package com.ss.union.game.sdk;

import com.ss.union.game.sdk.core.base.uid.IUidCallback;
import com.ss.union.game.sdk.core.base.uid.LGUidDataUtil;

/**
 * The game SDK's account component, which sdk.loader.AccountLoader starts by name during the init
 * chain: on start it syncs the device's game user id (kept on the device, else asked of the server
 * and then kept).
 */
public class LGAccountManager {

    public static void init() {
        LGUidDataUtil.syncUid(new IUidCallback() {
            @Override
            public void onResponse(Long uid) {
            }
        });
    }
}
