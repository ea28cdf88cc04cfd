package auth.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import app.ug.sdk.core.auth.AuthCallback;
import app.ug.sdk.core.auth.AuthResult;

import com.bytedance.sdk.account.platform.weixin.BaseWxEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** WeChat auth request/response: WeChat's answer is turned into one success or one failure. */
@RunWith(RobolectricTestRunner.class)
public class WeChatAuthHelperTest {

    private final List<Bundle> codes = new ArrayList<>();
    private final List<AuthResult> fails = new ArrayList<>();
    private final AuthCallback callback = new AuthCallback() {
        @Override
        public void onSuccess(Bundle result) {
            codes.add(result);
        }

        @Override
        public void onFailure(AuthResult result) {
            fails.add(result);
        }
    };

    private static SendAuth.Resp resp(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "st";
        resp.errStr = errCode == 0 ? null : "err " + errCode;
        return resp;
    }

    @Test
    public void codeIsDeliveredOnceWithItsState() {
        WeChatAuthHelper.setCallback(callback);
        WeChatAuthHelper.handleResponse(resp(0, "c-1"));
        WeChatAuthHelper.handleResponse(resp(0, "c-2"));

        assertEquals(1, codes.size());
        assertEquals("c-1", codes.get(0).getString("auth_code"));
        assertEquals("st", codes.get(0).getString("state"));
        assertTrue(WeChatAuthHelper.authIdle);
    }

    @Test
    public void failuresCarryTheirCodeAndOnlyACancelIsFlagged() {
        WeChatAuthHelper.setCallback(callback);
        WeChatAuthHelper.handleResponse(resp(-2, null));
        WeChatAuthHelper.setCallback(callback);
        WeChatAuthHelper.handleResponse(resp(-4, null));
        WeChatAuthHelper.setCallback(callback);
        WeChatAuthHelper.handleResponse(resp(0, ""));
        WeChatAuthHelper.setCallback(callback);
        WeChatAuthHelper.handleResponse(null);

        assertEquals(4, fails.size());
        assertEquals(-2, fails.get(0).errorCode);
        assertTrue(fails.get(0).cancelled);
        assertEquals(-4, fails.get(1).errorCode);
        assertEquals("err -4", fails.get(1).errorMessage);
        assertFalse(fails.get(1).cancelled);
        assertEquals(Integer.MAX_VALUE, fails.get(2).errorCode);
        assertEquals("invalid_response", fails.get(2).errorMessage);
        assertEquals("response null", fails.get(3).errorMessage);
        assertTrue(codes.isEmpty());
    }

    @Test
    public void requestThatCannotBeSentDropsTheCallback() {
        WeChatAuthHelper.setCallback(callback);
        assertFalse(WeChatAuthHelper.sendAuthRequest(null, "snsapi_userinfo", "st"));
        assertFalse(WeChatAuthHelper.authIdle);

        WeChatAuthHelper.handleResponse(resp(0, "late"));
        assertTrue(codes.isEmpty());
        assertTrue(fails.isEmpty());
    }

    @Test
    public void entryPageHandsTheAnswerToTheCallbackItsStarterSet() {
        i.d.r.auth.wechat.WechatAuthHelper.setCallback(callback);
        BaseWxEntryActivity entry = Robolectric.buildActivity(BaseWxEntryActivity.class).create().get();
        entry.onResp(resp(0, "c-entry"));
        entry.onResp(resp(0, "c-again"));

        assertEquals(1, codes.size());
        assertEquals("c-entry", codes.get(0).getString("auth_code"));
        assertTrue(fails.isEmpty());
    }
}
