package ad.bean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import ad.network.AdLoader;
import ad.network.AdnType;
import ad.ylh.BidParams;

/**
 * The server's client-bidding config (adn_infos, rit_infos) as the beans read it, and the loss
 * reasons a network is told.
 */
@RunWith(RobolectricTestRunner.class)
public class ClientBiddingConfigTest {

    @Test
    public void networkEntriesNeedAKnownNetworkAndAnAppId() throws Exception {
        AdInitConfig ylh = AdInitConfig.parse(new JSONObject("{\"adn_app_id\":\"a1\",\"adn_type\":2}"));
        assertEquals("a1", ylh.appId);
        assertEquals("", ylh.appKey);
        assertEquals(AdnType.YLH, ylh.adnType);
        assertEquals(AdnType.KS, AdInitConfig.parse(new JSONObject("{\"adn_app_id\":\"k\",\"adn_app_key\":\"s\",\"adn_type\":5}")).adnType);
        assertNull(AdInitConfig.parse(new JSONObject("{\"adn_app_id\":\"a1\",\"adn_type\":7}")));
        assertNull(AdInitConfig.parse(new JSONObject("{\"adn_type\":2}")));
    }

    @Test
    public void placementKeepsOnlyTheNetworkIdsItCanUse() throws Exception {
        RitRegistry rit = RitRegistry.parse(new JSONObject("{\"ohayoo_rit_id\":\"r1\",\"ad_type\":1,\"adn_rits\":["
                + "{\"adn_type\":2,\"adn_rit_id\":\"y1\"},{\"adn_type\":9,\"adn_rit_id\":\"x\"},{\"adn_type\":5}]}"));
        assertEquals("r1", rit.ritId);
        assertEquals(1, rit.adnRits.size());
        assertEquals("y1", rit.adnRits.get(0).adnRitId);
        assertEquals(AdnType.YLH, rit.adnRits.get(0).adnType);
        assertNull(RitRegistry.parse(new JSONObject("{\"ohayoo_rit_id\":\"r1\",\"ad_type\":1}")));
    }

    @Test
    public void lossReasonsMapToTheNetworksCodes() {
        assertEquals(1, BidParams.lossParams(AdLoader.LOW_PRICE.getLossReason()).get("lossReason"));
        assertEquals(2, BidParams.lossParams(AdLoader.NO_AD.getLossReason()).get("lossReason"));
        assertEquals(10001, BidParams.lossParams(AdLoader.TIME_OUT.getLossReason()).get("lossReason"));
        Map<String, Object> win = BidParams.winParams(12, 0);
        assertEquals(12, win.get("expectCostPrice"));
    }
}
