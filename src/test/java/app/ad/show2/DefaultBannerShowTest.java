package app.ad.show2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.ad.model.AdData;
import app.ad.model.AdShowParams;
import app.util.AppContext;
import app.util.ResourceUtils;

/**
 * The self-rendered banner (DefaultBannerShow with BannerRenderer, lg_diy_ad_layout_banner): the
 * score picks the source row (score text and stars) or the hot row, the show is reported once the
 * banner is on screen, and the close button takes it off and reports the close.
 */
@RunWith(RobolectricTestRunner.class)
public class DefaultBannerShowTest {
    private Activity activity;
    private FrameLayout parent;
    private final List<String> events = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppContext.init(activity.getApplication());
        parent = new FrameLayout(activity);
        activity.setContentView(parent);
    }

    private DefaultBannerShow show(String score) {
        AdData ad = new AdData();
        ad.setAdTitle("Banner game");
        ad.setScore(score);
        DefaultBannerShow banner = new DefaultBannerShow(
                new AdShowParams("diy", activity, "diy", parent, 328, 68, 0, 0, 2), ad);
        banner.show(new DiyBannerAd.BannerLoadCallback() {
            @Override
            public void onShow(AdShowParams request, AdData adData, DiyBannerAd adShow) {
                events.add("show");
            }

            @Override
            public void onFail(AdShowParams request, AdData adData, int code, String message) {
                events.add("fail " + code);
            }

            @Override
            public void onClick(AdShowParams request, AdData adData) {
                events.add("click");
            }

            @Override
            public void onClose(AdShowParams request, AdData adData) {
                events.add("close");
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return banner;
    }

    private <T extends View> T view(String name) {
        return parent.findViewById(ResourceUtils.getViewId(name));
    }

    @Test
    public void aScoredAdShowsItsScoreAndIsReportedShownThenClosed() {
        show("4.3");
        TextView title = view("lg_diy_ad_banner_title");
        assertEquals("Banner game", title.getText().toString());
        assertEquals(View.VISIBLE, view("lg_diy_ad_banner_source_container").getVisibility());
        assertEquals(View.GONE, view("lg_diy_ad_banner_hot_container").getVisibility());
        assertEquals("4.5", ((TextView) view("lg_diy_ad_banner_source")).getText().toString());
        assertEquals(1, events.size());
        assertEquals("show", events.get(0));

        view("lg_diy_ad_banner_close").performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("close", events.get(events.size() - 1));
        assertNull(view("lg_diy_ad_banner_title"));
    }

    @Test
    public void anUnscoredAdShowsTheHotRow() {
        show("none");
        assertNotNull(view("lg_diy_ad_banner_title"));
        assertEquals(View.GONE, view("lg_diy_ad_banner_source_container").getVisibility());
        assertEquals(View.VISIBLE, view("lg_diy_ad_banner_hot_container").getVisibility());
    }
}
