package drama.route;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.alralin.nounsdk.core.activity.NounDramaDetailActivity;
import com.alralin.nounsdk.core.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import alvenix.ProgramStart;

/**
 * The drama router as the pages' open-schema bridge and the launcher hand it links: a drama's
 * episode (episode 1 when none is named), home with its tab and decoded category, and links of
 * other hosts left alone.
 */
@RunWith(RobolectricTestRunner.class)
public class NounRouterTest {

    @Test
    public void linksOpenTheirScreens() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProgramStart.initAppContext(app);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();

        assertTrue(NounRouter.INSTANCE.handleUrl(page, "sslocal://noun/drama/detail?type=spec&drama_id=7&enter_from=push"));
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NounDramaDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(7L, detail.getLongExtra("drama_id", 0));
        assertEquals(1, detail.getIntExtra("drama_index", 0));
        assertEquals("push", detail.getStringExtra("enter_from"));

        assertTrue(NounRouter.INSTANCE.handleUrl(page, "sslocal://noun/home?tab=home_page&category=%E9%83%BD%E5%B8%82"));
        Intent home = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("home_page", home.getStringExtra("tab"));
        assertEquals("都市", home.getStringExtra("category"));

        assertFalse(NounRouter.INSTANCE.handleUrl(page, "sslocal://other/home"));
        assertFalse("a spec link without a drama id opens nothing",
                NounRouter.INSTANCE.handleUrl(page, "sslocal://noun/drama/detail?type=spec"));
        assertFalse("a spec link with a non-numeric drama id opens nothing",
                NounRouter.INSTANCE.handleUrl(page, "sslocal://noun/drama/detail?type=spec&drama_id=abc"));
    }
}
