package app.signin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.signin2.SigninDetailModel;

/**
 * How the sign_in task detail picks the dialog: its strategy type names the kind of sign-in (a
 * missing or unknown one is the direct sign-in), the last sign_in task wins, and a detail without
 * its card or done popup is no detail at all.
 */
@RunWith(RobolectricTestRunner.class)
public class SignInDetailParseTest {

    private static JSONObject task(String key, Integer type, boolean withPopup, int today) throws Exception {
        JSONObject extra = new JSONObject().put("sign_in_detail", new JSONObject().put("today_day", today)
                .put("day_rewards", new JSONArray().put(new JSONObject().put("reward_amount", 100).put("reward_type", "gold"))));
        if (type != null) {
            extra.put("task_strategy", new JSONObject().put("type", type));
        }
        if (withPopup) {
            extra.put("task_done_popup", new JSONObject().put("amount", 100).put("display_btn", "签到"));
        }
        return new JSONObject().put("task_key", key).put("server_extra", extra);
    }

    private static SigninDetailModel parse(JSONObject... tasks) throws Exception {
        JSONArray list = new JSONArray();
        for (JSONObject t : tasks) {
            list.put(t);
        }
        return SignInDetailApi.INSTANCE.parseDetail(new JSONObject().put("tasks", list));
    }

    @Test
    public void strategyTypeChoosesTheKindOfSignIn() throws Exception {
        assertEquals(SigninDetailModel.SigninType.RadicalSigninType.INSTANCE, parse(task("sign_in", 0, true, 1)).getSigninType());
        assertEquals(SigninDetailModel.SigninType.LargeRewardSigninType.INSTANCE, parse(task("sign_in", 1, true, 1)).getSigninType());
        assertEquals(SigninDetailModel.SigninType.DirectSigninType.INSTANCE, parse(task("sign_in", 2, true, 1)).getSigninType());
        assertEquals(SigninDetailModel.SigninType.NounSigninType.INSTANCE, parse(task("sign_in", 3, true, 1)).getSigninType());
        assertEquals(SigninDetailModel.SigninType.DirectSigninType.INSTANCE, parse(task("sign_in", 7, true, 1)).getSigninType());
        assertEquals(SigninDetailModel.SigninType.DirectSigninType.INSTANCE, parse(task("sign_in", null, true, 1)).getSigninType());
    }

    @Test
    public void lastSignInTaskWinsAndOneWithoutItsPopupIsNoDetail() throws Exception {
        SigninDetailModel model = parse(task("sign_in", 0, true, 2), task("treasure", 1, true, 9), task("sign_in", 1, true, 5));
        assertEquals(5, model.getToday());
        assertEquals(SigninDetailModel.SigninType.LargeRewardSigninType.INSTANCE, model.getSigninType());
        assertFalse(model.isSigned());
        assertEquals(100, model.getDayList().get(0).getRewardAmount());
        assertNull(parse(task("sign_in", 1, false, 1)));
        assertNull(parse(task("treasure", 1, true, 1)));
    }
}
