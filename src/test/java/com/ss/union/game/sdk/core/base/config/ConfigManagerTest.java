package com.ss.union.game.sdk.core.base.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ss.union.game.sdk.common.service_config.SdkServiceConfig;
import com.ss.union.game.sdk.core.base.constant.CoreUrls;
import com.ss.union.game.sdk.core.base.constant.LGUris;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.config.BackendSwitch;
import app.util.AppContext;

/** The game SDK's settings: the app's resources, the host switch and the remote kill switches. */
@RunWith(RobolectricTestRunner.class)
public class ConfigManagerTest {

    @After
    public void clear() {
        System.clearProperty(BackendSwitch.SETTING);
    }

    @Test
    public void appConfigComesFromResourcesAndHostFollowsDebugAndBackendSwitch() {
        AppContext.init(RuntimeEnvironment.getApplication());
        ConfigManager.init();
        assertEquals("Noun Lite", ConfigManager.AppConfig.appName());
        assertEquals("noun_lite", ConfigManager.AppConfig.appChannel());
        assertFalse(ConfigManager.AppConfig.isDebug());
        assertTrue(ConfigManager.AppConfig.isOpenNoNetworkWindow());

        assertEquals("RELEASE", LGUris.getServerEnv());
        assertEquals("https://game-api.example/game_sdk/x", LGUris.path("/game_sdk/x"));
        System.setProperty(BackendSwitch.SETTING, "http://127.0.0.1:9");
        assertEquals("http://127.0.0.1:9/game_sdk/x", LGUris.path("/game_sdk/x"));
        assertEquals("http://127.0.0.1:9", LGUris.onlineHost());
        assertTrue(CoreUrls.URL_DISTRIBUTION_CONFIG.endsWith("/game_sdk/distribution/config"));
    }

    @Test
    public void killSwitchesFollowServiceConfigAndKeepValuesForMissingParts() throws Exception {
        SdkServiceConfig config = SdkServiceConfig.getDefault();
        config.parse(new JSONObject("{\"service_config\":{\"core\":{\"applog_disabled\":true}}}"));
        assertTrue(config.coreComponentConfig.appLogDisabled);
        config.parse(new JSONObject("{\"other\":1}"));
        assertTrue(config.coreComponentConfig.appLogDisabled);
        config.parse(new JSONObject("{\"service_config\":{\"core\":{\"applog_disabled\":false}}}"));
        assertFalse(config.coreComponentConfig.appLogDisabled);
    }
}
