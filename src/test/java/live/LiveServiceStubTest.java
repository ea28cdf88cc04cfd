package live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Arrays;
import java.util.HashSet;

import app.social.SocialLoginRegistry;

public class LiveServiceStubTest {

    @Test
    public void liveIsOffAndGivesNoView() {
        LiveService service = new LiveServiceStub();
        assertFalse(service.isEnabled());
        assertFalse(service.isReady());
        assertFalse(service.isLiveInited());
        assertNull(service.getLiveView(null, "https://live.example/room", "feed"));
        service.bindView(null);
        service.bindView(null, true);
        service.release();
    }

    @Test
    public void sevenSocialLoginsAreRegisteredByLowercaseName() {
        assertEquals(new HashSet<>(Arrays.asList("google", "facebook", "twitter", "line", "kakaotalk", "vk", "tiktok")),
                SocialLoginRegistry.providers.keySet());
        assertTrue(SocialLoginRegistry.providers.get("line") instanceof app.social.LineLogin.LineLoginFactory);
    }
}
