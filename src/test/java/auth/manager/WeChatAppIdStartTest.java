package auth.manager;

import static org.junit.Assert.assertEquals;

import com.bytedance.ug.sdk.luckycat.impl.wxauth.WxAuthManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import alvenix.ProgramStart;
import app.feature.task.account.auth.wechat.token.WXTokenData;
import app.feature.task.account.auth.wechat.token.WxAuthHelper;
import standin.StandInServerTest;

/**
 * The start hands the host's WeChat app id to both WeChat auths: the drama SDK's (LoginManager.init ->
 * AccountInit -> AuthManager) and the reward hub's (NounSdkImpl's RewardConfig -> AlveNixSdk.configWxAuth),
 * which the withdraw's WeChat flow asks.
 */
@RunWith(RobolectricTestRunner.class)
// The drama SDK keeps its init for the process: these start tests share a sandbox of their own.
@Config(instrumentedPackages = "alvenix.ProgramStart")
public class WeChatAppIdStartTest extends StandInServerTest {
    @Test
    public void startGivesBothWeChatAuthsTheHostsAppId() throws Exception {
        ProgramStart.start();
        assertEquals(ProgramStart.WX_APP_ID, AuthManager.INSTANCE.getAppIdValue());
        assertEquals(ProgramStart.WX_APP_ID, WxAuthManager.getOrCreate(RuntimeEnvironment.getApplication()).getAppId());

        final List<String> answers = new ArrayList<>();
        WxAuthHelper.INSTANCE.requestAuth(new WxAuthHelper.AuthCallback() {
            @Override
            public void onSuccess(WXTokenData tokenData) {
                answers.add("ok");
            }

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                answers.add(errorCode + " " + errorMessage);
            }
        });
        ProgramStart.idleUntil(() -> !answers.isEmpty());
        // No WeChat on the device: the reward hub's request fails at once.
        assertEquals(Arrays.asList("-999 Wechat auth failed"), answers);
    }
}
