package ad.reward.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.ies.xbridge.XBridgeMethod;
import com.bytedance.ies.xbridge.XBridgePlatformType;
import com.bytedance.ies.xbridge.model.context.XContextProviderFactory;
import com.bytedance.ies.xbridge.platform.web.inner.ReadableMapImpl;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import alvenix.bridge.methods.ExpResPopupMethod;
import alvenix.bridge.methods.UndercountPopupMethod;

/** The reward dialogs as the H5 task page opens them through its bridge methods. */
@RunWith(RobolectricTestRunner.class)
public class RewardDialogsTest {

    private final List<Map<String, Object>> results = new ArrayList<>();
    private final XBridgeMethod.Callback callback = results::add;

    private static ReadableMapImpl params(String data) throws Exception {
        return new ReadableMapImpl(new JSONObject().put("data", new JSONObject(data)));
    }

    private static XContextProviderFactory host(Activity activity) {
        XContextProviderFactory factory = new XContextProviderFactory();
        if (activity != null) {
            factory.registerHolder(Activity.class, activity);
        }
        return factory;
    }

    @Test
    public void undercountPopupShowsHowManyMoreAdsInExpWording() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UndercountPopupMethod method = new UndercountPopupMethod();
        method.setProviderFactory(host(activity));

        method.handle(params("{\"display_first\":\"2\",\"display_second\":\"300\",\"type\":\"exp\"}"),
                callback, XBridgePlatformType.WEB);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NotEnoughAdDialog);
        assertTrue(dialog.isShowing());
        TextView title = dialog.findViewById(R.id.tv_title);
        assertEquals("再看2次广告后领300经验值\n经验值可提升等级哦～", title.getText().toString());

        dialog.findViewById(R.id.iv_close).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void undercountPopupUsesCashWordingForOtherTypesAndFailsWithoutActivity() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UndercountPopupMethod method = new UndercountPopupMethod();
        method.setProviderFactory(host(activity));
        method.handle(params("{\"display_first\":\"3\",\"display_second\":\"1\",\"type\":\"cash\"}"),
                callback, XBridgePlatformType.WEB);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("再看3次广告后领现金\n现金自动提现哦～", title.getText().toString());
        assertEquals(1, results.size());
        assertEquals(1, results.get(0).get("code"));

        UndercountPopupMethod noHost = new UndercountPopupMethod();
        noHost.setProviderFactory(host(null));
        noHost.handle(params("{}"), callback, XBridgePlatformType.WEB);
        assertEquals(2, results.size());
        assertEquals(0, results.get(1).get("code"));
    }

    @Test
    public void undercountPopupWithoutCountsShowsZero() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UndercountPopupMethod method = new UndercountPopupMethod();
        method.setProviderFactory(host(activity));
        method.handle(params("{\"type\":\"cash\"}"), callback, XBridgePlatformType.WEB);
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tv_title);
        assertEquals("再看0次广告后领现金\n现金自动提现哦～", title.getText().toString());
    }

    @Test
    public void expResultPopupShowsTheGainAndTheNextGoal() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ExpResPopupMethod method = new ExpResPopupMethod();
        method.setProviderFactory(host(activity));

        method.handle(params("{\"display_first\":\"50\",\"display_second\":\"4\",\"display_third\":\"800\"}"),
                callback, XBridgePlatformType.WEB);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExpSuccessDialog);
        assertEquals("恭喜获得50经验值", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("再开4个红包 再奖励800经验值", ((TextView) dialog.findViewById(R.id.tv_hint)).getText().toString());
        assertEquals(1, results.get(0).get("code"));
        assertNotNull(results.get(0).get("data"));
    }
}
