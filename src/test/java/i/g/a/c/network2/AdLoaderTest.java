package i.g.a.c.network2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import alvenix.ProgramStart;
import app.entity.FavoriteItem;
import app.model.ShopOrderList;
import app.net.NewsLoadCallback;
import dp.api.request.RequestOptions;
import standin.StandInServerTest;

/** The content facade's stream request, as the universal and native widgets make it. */
@RunWith(RobolectricTestRunner.class)
public class AdLoaderTest extends StandInServerTest {
    @Before
    public void initAppContext() throws Exception {
        ProgramStart.putAppContext(RuntimeEnvironment.getApplication());
    }

    @Test
    public void streamPageOfTheChannelComesBackAsNewsApiItems() throws Exception {
        final ShopOrderList[] result = new ShopOrderList[1];
        final int[] error = {Integer.MIN_VALUE};
        RequestOptions options = RequestOptions.create().setCoverUrl("news_tech");
        options.selectedIndex = 3;
        AdLoader.getInstance().loadShopOrders(new NewsLoadCallback<ShopOrderList>() {
            @Override
            public void onSuccess(ShopOrderList data) {
                result[0] = data;
            }

            @Override
            public void onError(int code, String msg, ShopOrderList data) {
                error[0] = code;
            }
        }, options, null);
        long end = System.currentTimeMillis() + 10000;
        while (result[0] == null && error[0] == Integer.MIN_VALUE && System.currentTimeMillis() < end) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.MIN_VALUE, error[0]);
        List<FavoriteItem> items = result[0].getItems();
        assertEquals(10, items.size());
        long first = items.get(0).getGroupId();
        // The page asked for is the one sent: page 3's ids end in 3xx.
        assertEquals(300, first % 100000);
        for (FavoriteItem item : items) {
            assertEquals("news_tech", item.getCategory());
            assertTrue(item.isNewsApi());
        }
    }
}
