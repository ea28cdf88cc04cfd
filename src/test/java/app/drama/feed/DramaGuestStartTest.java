package app.drama.feed;

import static alvenix.TestViews.find;
import static app.drama.feed.DramaCentreStartTest.cards;
import static app.drama.feed.DramaCentreStartTest.category;
import static app.drama.feed.DramaCentreStartTest.dramaList;
import static app.drama.feed.DramaCentreStartTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.alralin.nounsdk.core.activity.NounDramaDetailActivity;
import com.alralin.nounsdk.core.activity.NounDramaSearchActivity;
import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.core.login.guide.LoginGuideDialogV2;
import com.alralin.nounsdk.noun_lite.NounApplication;
import com.alralin.nounsdk.noun_lite.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ads.manager.AlveNixSdk;
import alvenix.ProgramStart;
import app.drama.unlock.DramaDetailPresenter;
import app.login.LoginManager;
import app.preload.core.PreloadManager;
import standin.StandInServerTest;

/**
 * The drama centre as a new user meets it from the program's start without signing in: the boot
 * settings give the device's guest, the user closes the launch login guide, and the dramas open for
 * the guest. The drama SDK keeps its start for the process: this class takes a sandbox of its own.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NounApplication.class, instrumentedPackages = "app.drama.feed.DramaGuestStartTest")
public class DramaGuestStartTest extends StandInServerTest {
    private ActivityController<HomeActivity> centre;

    @After
    public void closeHome() {
        if (centre != null) {
            centre.pause().stop().destroy();
        }
    }

    /** The main screen from the launcher (the program's start, once a process) once the boot settings have given the guest. */
    private static ActivityController<HomeActivity> guestHome() throws Exception {
        boolean first = !AlveNixSdk.getInstance().isInitialized();
        if (!first) {
            // Each test runs on a new application; the program keeps the first it was handed.
            ProgramStart.initAppContext(RuntimeEnvironment.getApplication());
        }
        ActivityController<HomeActivity> home = first ? ProgramStart.launch() : ProgramStart.openHome();
        ProgramStart.idleUntil(() -> LoginManager.INSTANCE.getCurrentOrCachedUser() != null);
        if (first) {
            // The launch login guide shows once a launch: the user closes it.
            Dialog[] guide = {null};
            ProgramStart.idleUntil(() -> (guide[0] = ShadowDialog.getLatestDialog()) instanceof LoginGuideDialogV2
                    && guide[0].isShowing());
            guide[0].findViewById(R.id.noun_iv_close).performClick();
        }
        return home;
    }

    private static boolean preloaded(String url) {
        return PreloadManager.getInstance().getCached(url) != null;
    }

    @Test
    public void eachDramaLoadsOnceAndPreloadsItsPurchaseAndRechargePages() throws Exception {
        centre = guestHome();
        RecyclerView cards = cards(category(centre.get(), "推荐"));
        for (int card = 0; card < 2; card++) {
            centre.pause();
            ShadowToast.reset();
            ActivityController<NounDramaDetailActivity> player = open(cards, card);
            DramaDetailPresenter presenter = (DramaDetailPresenter) player.get().getPresenter();
            ProgramStart.idleUntil(() -> presenter.querySkitInfo() != null
                    && preloaded(presenter.querySkitInfo().getPurchaseUrl()) && preloaded(presenter.querySkitInfo().getRechargeUrl()));
            assertTrue("the guest's user info ends the load", presenter.querySkitInfo() != null
                    && preloaded(presenter.querySkitInfo().getPurchaseUrl()) && preloaded(presenter.querySkitInfo().getRechargeUrl()));
            // A load shows 加载中, and a refused user info loads again: one load, one user info.
            assertEquals(1, ShadowToast.shownToastCount());
            assertEquals("加载中", ShadowToast.getTextOfLatestToast());
            player.pause().stop().destroy();
            centre.resume();
        }
    }

    @Test
    public void backingOutOfADramaAsItLoadsLeavesTheAppRunning() throws Exception {
        centre = guestHome();
        RecyclerView cards = cards(category(centre.get(), "推荐"));
        centre.pause();
        ActivityController<NounDramaDetailActivity> player = open(cards, 2);
        DramaDetailPresenter presenter = (DramaDetailPresenter) player.get().getPresenter();
        // The user backs out at once, while the drama's answers are on their way.
        player.get().onBackPressed();
        player.pause().stop().destroy();
        centre.resume();
        // The answers on their way arrive after: the load ends in the preload.
        ProgramStart.idleUntil(() -> presenter.querySkitInfo() != null && preloaded(presenter.querySkitInfo().getRechargeUrl()));
        assertTrue(preloaded(presenter.querySkitInfo().getRechargeUrl()));
        assertFalse(centre.get().isFinishing());
    }

    @Test
    public void aDramaOpenedFromTheSearchReopensFromItsCategoryTabWithItsType() throws Exception {
        centre = guestHome();
        HomeActivity home = centre.get();
        home.findViewById(R.id.noun_drama_center_header_iv_search).performClick();
        centre.pause();
        ActivityController<NounDramaSearchActivity> search = Robolectric.buildActivity(NounDramaSearchActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        EditText box = find(search.get().getWindow().getDecorView(), EditText.class);
        box.setText("古装");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        ActivityController<NounDramaDetailActivity> found = open(dramaList(search.get()), 0);
        String title = found.get().getDrama().title;
        found.pause().stop().destroy();
        search.pause().stop().destroy();
        centre.resume();
        // The same drama's card on the centre's 古装 tab opens it again, with its type.
        find(home.findViewById(R.id.noun_drama_center_npst_tabs), TextView.class, t -> "古装".contentEquals(t.getText())).performClick();
        ActivityController<NounDramaDetailActivity> again = open(cards(category(home, "古装")), 0);
        assertEquals(title, again.get().getDrama().title);
        assertEquals("古装", again.get().getDrama().type);
    }
}
