package app.boot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

import app.config.BackendSwitch;
import standin.StandInServer;

/** The agreement and privacy links of the settings: on the backend the one setting names. */
@RunWith(RobolectricTestRunner.class)
public class PrivacyLinksTest {

    @After
    public void tearDown() {
        StandInServer.stop();
        System.clearProperty(BackendSwitch.SETTING);
    }

    @Test
    public void policyLinksFollowTheBackendSettingAndOpenThePolicyPages() throws Exception {
        List<PolicyEntity> vendor = new PrivacyConfig().getPolicyH5List();
        assertTrue(vendor.get(0).getH5Url().startsWith("https://sp-api.csjdeveloper.com/playlet/page/privacy?"));

        String base = StandInServer.start();
        List<PolicyEntity> links = new PrivacyConfig().getPolicyH5List();
        assertEquals(2, links.size());
        assertEquals("user_policy", links.get(0).getName());
        assertTrue(links.get(0).getH5Url().startsWith(base + "/playlet/page/privacy?privacy_key=shortEpisodeUserAgreement"));
        assertTrue(links.get(1).getH5Url().contains("privacy_key=shortEpisodePrivacy"));

        HttpURLConnection c = (HttpURLConnection) new URL(links.get(1).getH5Url()).openConnection();
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("隐私政策"));
        }
    }
}
