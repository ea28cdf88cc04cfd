package app.ecpm;

import static org.junit.Assert.assertEquals;

import com.alralin.nounsdk.api.EcpmInfo;
import com.alralin.nounsdk.api.IEcpmCallback;

import app.drama2.NounServiceImpl;
import reward.fallback.EcpmCallbackRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EcpmDispatcherTest {

    /** An ad shown by the reward SDK reaches each eCPM callback of the drama service once, in the public type. */
    @Test
    public void shownAdsEcpmReachesTheServicesCallbacksOnce() {
        final List<String> heard = new ArrayList<>();
        IEcpmCallback callback = new IEcpmCallback() {
            @Override
            public void onEcpm(EcpmInfo info) {
                heard.add(info.getAdnName() + " " + info.getEcpm() + " " + info.getSlotId() + " " + info.getAdRitType());
            }
        };
        NounServiceImpl.INSTANCE.registerEcpmCallback(callback);
        NounServiceImpl.INSTANCE.registerEcpmCallback(callback);

        // What the reward video's onShow hands on (ad/showconfig/AdConfigImpl).
        EcpmCallbackRegistry.INSTANCE.notifyShowEcpm(new com.bytedance.alralin.reward.api.EcpmInfo("pangle", "1250", "slot-7", "reward", new org.json.JSONObject()));
        NounServiceImpl.INSTANCE.unregisterEcpmCallback(callback);
        EcpmCallbackRegistry.INSTANCE.notifyShowEcpm(new com.bytedance.alralin.reward.api.EcpmInfo("pangle", "900", "slot-7", "reward", new org.json.JSONObject()));

        assertEquals("[pangle 1250 slot-7 reward]", heard.toString());
    }
}
