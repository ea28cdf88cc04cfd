package app.update.v4;

import static org.junit.Assert.assertEquals;

import android.util.Pair;

import com.bytedance.geckox.model.UpdatePackage;

import app.core.update.json.GsonManager;
import app.core.update.listener.UpdateListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class CompositeUpdateListenerTest {

    private static UpdatePackage pkg(String channel, String... from) {
        String json = "{\"access_key\":\"drama_h5\",\"channel\":\"" + channel + "\",\"version\":2,\"from\":"
                + GsonManager.getInstance().getGson().toJson(from) + "}";
        return GsonManager.getInstance().getGson().fromJson(json, UpdatePackage.class);
    }

    private static final class Recorder extends UpdateListener {
        final List<String> calls = new ArrayList<>();

        @Override
        public void onUpdateSuccess(UpdatePackage updatePackage, long downloadTime) {
            calls.add("success " + updatePackage.getChannel());
        }

        @Override
        public void onUpdateFailed(UpdatePackage updatePackage, Throwable e) {
            calls.add("failed " + updatePackage.getChannel());
        }

        @Override
        public void onUpdateFinish() {
            calls.add("finish");
        }
    }

    @Test
    public void eachSyncListenerHearsItsOwnPackagesAndFinishesOnceAllEnded() {
        Recorder sync3 = new Recorder();
        Recorder sync4 = new Recorder();
        Map<String, UpdateListener> listeners = new LinkedHashMap<>();
        listeners.put("drama_h5-sync3", sync3);
        listeners.put("drama_h5-sync4", sync4);
        CompositeUpdateListener composite = new CompositeUpdateListener(listeners);

        UpdatePackage pay = pkg("pay", "sync3");
        UpdatePackage ticket = pkg("ticket", "sync3", "sync4");
        Map<String, List<Pair<String, Long>>> local = new HashMap<>();
        Map<String, List<UpdatePackage>> available = new HashMap<>();
        available.put("drama_h5", Arrays.asList(pay, ticket));
        composite.onCheckSuccess(local, available);

        composite.onUpdateSuccess(ticket, 10L);
        composite.onUpdateFailed(pay, new RuntimeException("unzip"));

        assertEquals(Arrays.asList("success ticket", "failed pay", "finish"), sync3.calls);
        assertEquals(Arrays.asList("success ticket", "finish"), sync4.calls);
    }

    @Test
    public void aListenerWithNoPackagesFinishesAtOnce() {
        Recorder idle = new Recorder();
        Map<String, UpdateListener> listeners = new LinkedHashMap<>();
        listeners.put("drama_h5-sync5", idle);
        new CompositeUpdateListener(listeners).onCheckSuccess(new HashMap<>(), new HashMap<>());
        assertEquals(Arrays.asList("finish"), idle.calls);
    }
}
