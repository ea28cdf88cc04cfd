package app.drama.feed;

import static alvenix.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.boot.AbRewardAdPreloadConfig;
import app.boot.AbSettingsEntity;
import app.boot.BootSettingsManager;

import com.bytedance.sdk.dp.DPDrama;
import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IPendantView;
import com.bytedance.ug.sdk.alvenix.api.new_pendant.IRefreshable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import standin.StandInServerTest;

/**
 * The drama centre's lists as its presenter loads them: the category tabs (prior tabs first, then
 * the server's categories with the genre tags ahead) and the dramas of a tab.
 */
@RunWith(RobolectricTestRunner.class)
public class DramaCentreTest extends StandInServerTest {
    private final List<List<String>> categories = new ArrayList<>();
    private final List<List<? extends DPDrama>> feeds = new ArrayList<>();
    private final DramaContracts.DramaListView view = new DramaContracts.DramaListView() {
        @Override public Activity getHostActivity() { return null; }
        @Override public void showDramas(List<? extends DPDrama> dramas) { }
        @Override public void showFeed(boolean refresh, boolean hasMore, List<? extends DPDrama> dramas) { feeds.add(dramas); }
        @Override public void showCategories(List<String> list) { categories.add(list); }
        @Override public void showPendants(List<? extends IPendantView> p, List<? extends IRefreshable> r) { }
    };

    @Before
    public void setUp() {
        DPSdk.init(RuntimeEnvironment.getApplication(), "dpsdk_config.json", new DPSdkConfig.Builder().debug(true).build());
    }

    @After
    public void resetSortType() {
        BootSettingsManager.INSTANCE.setSpApiConfig(new AbSettingsEntity(1, new AbRewardAdPreloadConfig()));
    }

    private List<String> loadCategories() throws InterruptedException {
        categories.clear();
        DramaListPresenterImpl presenter = new DramaListPresenterImpl();
        presenter.attachView(view);
        presenter.loadCategories();
        until(() -> !categories.isEmpty());
        return categories.get(0);
    }

    @Test
    public void tabsPutTheTwoPriorTabsFirstThenTheGenreTags() throws Exception {
        List<String> tabs = loadCategories();
        assertEquals(Arrays.asList("热门", "推荐", "逆袭"), tabs.subList(0, 3));
        assertEquals(new HashSet<>(Arrays.asList("都市", "古装", "悬疑", "甜宠")), new HashSet<>(tabs.subList(3, tabs.size())));

        // Sort type 2 puts "推荐" before "热门".
        BootSettingsManager.INSTANCE.setSpApiConfig(new AbSettingsEntity(2, new AbRewardAdPreloadConfig()));
        assertEquals(Arrays.asList("推荐", "热门"), loadCategories().subList(0, 2));
    }

    @Test
    public void aTabLoadsItsDramasAndAnotherRequestWaitsForIt() throws Exception {
        DramaListPresenterImpl presenter = new DramaListPresenterImpl();
        presenter.attachView(view);
        presenter.loadDramas("古装", true);
        // A second call while the first is in flight is dropped.
        presenter.loadDramas("古装", false);
        until(() -> !feeds.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, feeds.size());
        assertFalse(feeds.get(0).isEmpty());
        for (DPDrama d : feeds.get(0)) {
            assertTrue(d.id > 0);
        }
    }
}
