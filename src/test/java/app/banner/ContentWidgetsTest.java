package app.banner;

import static alvenix.Waits.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.bytedance.sdk.dp.DPSdk;
import com.bytedance.sdk.dp.DPSdkConfig;
import com.bytedance.sdk.dp.DPWidgetBannerParams;
import com.bytedance.sdk.dp.DPWidgetTextChainParams;
import com.bytedance.sdk.dp.IDPElement;
import com.bytedance.sdk.dp.IDPWidgetFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvenix.ProgramStart;
import app.core.BaseWidget;
import i.d.r.d.h.d.b.textchain.TextChainWidgetFactory;
import standin.StandInServerTest;

/**
 * The content components a host may place: the banner takes the first playable item of its
 * channel, the text chain every available one.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentWidgetsTest extends StandInServerTest {
    private final Object[] result = new Object[1];
    private final IDPWidgetFactory.Callback callback = new IDPWidgetFactory.Callback() {
        @Override
        public void onError(int code, String msg) {
            result[0] = code;
        }

        @Override
        public void onSuccess(IDPElement element) {
            result[0] = element;
        }
    };

    @Before
    public void setUp() throws Exception {
        // The app context is kept once set; each test's application replaces the last one's.
        ProgramStart.initAppContext(RuntimeEnvironment.getApplication());
        DPSdk.init(RuntimeEnvironment.getApplication(), "dpsdk_config.json", new DPSdkConfig.Builder().debug(true).build());
    }

    @Test
    public void bannerShowsTheFirstPlayableItemAndTextChainEveryAvailableOne() throws Exception {
        BannerWidgetFactory.newInstance().load(new DPWidgetBannerParams(), callback);
        until(() -> result[0] != null);
        assertTrue("the banner loads: " + result[0], result[0] instanceof BannerNativeAd);
        BannerNativeAd banner = (BannerNativeAd) result[0];
        // The stand-in stream's item i of a page is a video when its group id % 3 is 1; the banner
        // holds the first of them.
        String title = banner.getTitle();
        int page = Integer.parseInt(title.substring(title.indexOf(" 第") + 2, title.indexOf("页")));
        int n = Integer.parseInt(title.substring(title.lastIndexOf('第') + 1, title.length() - 1));
        long base = 6000000000L + Math.abs("open_sv_daoliu_card".hashCode() % 1000) * 100000L + page * 100L;
        for (int i = 0; i < n - 1; i++) {
            assertNotEquals(1, (base + i) % 3);
        }
        assertEquals(1, (base + n - 1) % 3);
        assertEquals(1, banner.getApiDatas().size());

        result[0] = null;
        DPWidgetTextChainParams params = new DPWidgetTextChainParams();
        TextChainWidgetFactory.create().load(params, callback);
        until(() -> result[0] != null);
        BaseWidget chain = (BaseWidget) result[0];
        assertEquals(10, chain.getApiDatas().size());
    }
}
