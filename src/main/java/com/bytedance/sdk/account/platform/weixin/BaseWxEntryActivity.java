/*
 * Serves as the WeChat SDK entry screen. It builds an IWXAPI from the app id supplied by the
 * registered Named service. When launched with the is_auth extra it sends an auth request;
 * otherwise it hands the intent to the SDK, which calls back onResp or onReq here. Auth responses
 * go to WechatAuthHelper and the activity then finishes.
 */
package com.bytedance.sdk.account.platform.weixin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import i.d.r.auth.wechat.WechatAuthHelper;
import bridge.json.Named;
import internal.sdk.app.core.service.ServiceRegistry;

public class BaseWxEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api = null;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Named named = ServiceRegistry.get(Named.class);
        String name = named != null ? named.getName() : null;
        if (!TextUtils.isEmpty(name)) {
            this.api = WXAPIFactory.createWXAPI(this, name);
        }

        // Without a non-empty name no API is created, so the activity closes at once instead of
        // handling the intent.
        if (this.api == null) {
            this.finish();
        } else {
            Intent intent = this.getIntent();
            if (!intent.getBooleanExtra("is_auth", false)) {
                this.api.handleIntent(intent, this);
            } else {
                String scope = intent.getStringExtra("scope");
                String state = intent.getStringExtra("state");
                WechatAuthHelper.sendAuthRequest(this.api, scope, state);
            }

        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets onResume read the extras of this newest launch rather
        // than the original one.
        this.setIntent(intent);
        if (this.api != null) {
            this.api.handleIntent(intent, this);
        }

    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp instanceof SendAuth.Resp) {
            WechatAuthHelper.handleResponse((SendAuth.Resp) resp);
        }

        this.finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResume() {
        super.onResume();
        Intent intent = this.getIntent();
        if (intent != null && intent.getBooleanExtra("is_auth", false)) {
            // Clearing the flag on the first resume after sending the request means the next
            // resume, when the user comes back, takes the other branch.
            intent.removeExtra("is_auth");
        } else {
            if (!WechatAuthHelper.inProgress) {
                // When the helper reports no login in progress, a SendAuth.Resp with error code -2
                // is routed through onResp, which forwards it and finishes the activity.
                BaseResp resp = new SendAuth.Resp();
                resp.errCode = -2;
                this.onResp(resp);
            } else {
                this.finish();
            }

        }
    }
}
