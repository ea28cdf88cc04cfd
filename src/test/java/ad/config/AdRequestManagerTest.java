package ad.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import ad.bean.RitRegistry;
import ad.network.AdnType;

/** The server's bidding config as AdRequestManager keeps it: the timeout and each placement's networks. */
@RunWith(RobolectricTestRunner.class)
public class AdRequestManagerTest {

    @Test
    public void configGivesTheTimeoutAndEachPlacementsNetworks() {
        AdRequestManager.parseConfig("{\"sys\":{\"timeout\":3500},"
                + "\"adn_infos\":[{\"adn_app_id\":\"a1\",\"adn_type\":2},{\"adn_type\":2}],"
                + "\"rit_infos\":[{\"ohayoo_rit_id\":\"cfg-r1\",\"ad_type\":1,\"adn_rits\":[{\"adn_type\":2,\"adn_rit_id\":\"y1\"}]},"
                + "{\"ohayoo_rit_id\":\"cfg-r2\",\"ad_type\":1}]}");

        assertEquals(3500, AdRequestManager.getTimeout());
        List<RitRegistry.RitConfig> networks = AdRequestManager.getRitAdnList("cfg-r1");
        assertEquals(1, networks.size());
        assertEquals("y1", networks.get(0).adnRitId);
        assertEquals(AdnType.YLH, networks.get(0).adnType);
        // A placement without networks was dropped, and unknown or null ids give an empty list.
        assertTrue(AdRequestManager.getRitAdnList("cfg-r2").isEmpty());
        assertTrue(AdRequestManager.getRitAdnList(null).isEmpty());

        // Broken or empty config keeps the timeout already set.
        AdRequestManager.parseConfig("{not json");
        AdRequestManager.parseConfig("");
        AdRequestManager.parseConfig("{\"sys\":{}}");
        assertEquals(3500, AdRequestManager.getTimeout());
    }
}
