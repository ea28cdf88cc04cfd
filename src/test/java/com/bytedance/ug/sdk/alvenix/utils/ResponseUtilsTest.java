package com.bytedance.ug.sdk.alvenix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Reward server answers come in two error shapes, and their ad slots as a rit list.
 */
@RunWith(RobolectricTestRunner.class)
public class ResponseUtilsTest {

    @Test
    public void readsEitherErrorShape() throws Exception {
        JSONObject errNo = new JSONObject("{\"err_no\":10009,\"err_tips\":\"恭喜发财\"}");
        assertEquals(10009, ResponseUtils.getIntErrorCode(errNo));
        assertEquals("恭喜发财", ResponseUtils.getMessage(errNo));
        JSONObject code = new JSONObject("{\"code\":0,\"message\":\"ok\"}");
        assertEquals(0, ResponseUtils.getIntErrorCode(code));
        assertEquals("ok", ResponseUtils.getMessage(code));
        assertEquals(-1, ResponseUtils.getIntErrorCode(new JSONObject()));
    }

    @Test
    public void picksTheRewardVideoAndExpressRits() throws Exception {
        JSONObject conf = new JSONObject("{\"rit_conf\":[{\"id\":7,\"type\":\"express\"},{\"id\":9}]}");
        assertEquals(Integer.valueOf(9), ResponseUtils.getRit(conf));
        assertEquals(Integer.valueOf(7), ResponseUtils.getExpressRit(conf));
        assertNull(ResponseUtils.getRit(new JSONObject("{\"rit_conf\":[{\"id\":7,\"type\":\"express\"}]}")));
        assertNull(ResponseUtils.getRit(null));
    }
}
