package app.alvenix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ss.android.e;
import com.ss.android.f_2;

import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import alvenix.ProgramStart;
import standin.StandInServer;

/**
 * The start hands the account SDK its host config (NounSdkImpl -> LoginManager.init -> SdkFacade.init ->
 * AccountInit); its network client posts the account SDK's form as JSON and hands back the answer.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountHostConfigStartTest {
    private static String base;

    @BeforeClass
    public static void startServer() throws Exception {
        base = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void accountSdkPostsThroughTheHostsNetwork() throws Exception {
        ProgramStart.start();
        assertTrue(AlveNixInit.INSTANCE.getHostConfig() instanceof AlveNixHostConfig);
        Map<String, String> params = new HashMap<>();
        params.put("platform", "weixin");
        params.put("code", "h5-bridge-code");
        params.put("empty", "");
        List<e> headers = new ArrayList<>();
        f_2 answer = AlveNixInit.INSTANCE.getHostConfig().c().post(0, base + "/passport/auth/sso_login/", params, headers);
        assertEquals(200, answer.code);
        assertEquals("success", new JSONObject(answer.body).getString("message"));
        boolean token = false;
        for (e header : answer.headers) {
            token |= header.getName().equalsIgnoreCase("X-Tt-sp-user-token") && !header.getValue().isEmpty();
        }
        assertTrue("the session token header comes back", token);
        assertNotNull(AlveNixInit.INSTANCE.getHostConfig().b());
    }
}
