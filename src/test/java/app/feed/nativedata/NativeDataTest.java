package app.feed.nativedata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.bytedance.sdk.dp.DPWidgetNewsParams;
import com.bytedance.sdk.dp.IDPNativeData;
import com.bytedance.sdk.dp.core.act.DPDrawPlayActivity;
import com.bytedance.sdk.dp.core.act.DPNewsDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import alvenix.ProgramStart;
import app.common.AppContext;
import standin.StandInServerTest;

/** Native news data: a host's own list of the channel's news, each item opening its article page. */
@RunWith(RobolectricTestRunner.class)
public class NativeDataTest extends StandInServerTest {
    /**
     * The program's pages start from the application AppContext holds; it keeps the first one it
     * is given, so each test hands it its own (Robolectric makes one per test).
     */
    @Before
    public void initAppContext() throws Exception {
        ProgramStart.putAppContext(RuntimeEnvironment.getApplication());
    }

    private static Application appContext() {
        return RuntimeEnvironment.getApplication();
    }

    @Test
    public void nativeNewsLoadAndOpenTheirArticle() throws Exception {
        final List<IDPNativeData>[] loaded = new List[1];
        DPWidgetNewsParams params = DPWidgetNewsParams.obtain().scene("host").channelCategory("news_finance");
        NativeDataManager.create().loadNativeNews(params, new IDPNativeData.DPNativeDataListener() {
            @Override
            public void onDPNativeDataLoad(List<IDPNativeData> list) {
                loaded[0] = list;
            }

            @Override
            public void onDPError(int code, String msg) {
                throw new AssertionError(code + " " + msg);
            }
        });
        long end = System.currentTimeMillis() + 10000;
        while (loaded[0] == null && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(10, loaded[0].size());
        assertTrue(loaded[0].get(0).getTitle().startsWith("news_finance"));

        // the stream's first item of this channel is a video (cell type 49), the second an article
        loaded[0].get(0).enterDetail();
        Intent video = shadowOf(appContext()).getNextStartedActivity();
        assertEquals(DPDrawPlayActivity.class.getName(), video.getComponent().getClassName());
        loaded[0].get(1).enterDetail();
        Intent article = shadowOf(appContext()).getNextStartedActivity();
        assertEquals(DPNewsDetailActivity.class.getName(), article.getComponent().getClassName());
    }

    @Test
    public void detailParamsFailingTheirCheckOpenNothing() {
        NativeDataManager.create().handleNewsClick(DPWidgetNewsParams.obtain(), 1001L, "bm90LWEtcGF5bG9hZA==0123456789abcdef");
        assertNull(shadowOf(appContext()).getNextStartedActivity());
    }
}
