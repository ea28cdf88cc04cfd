package app.drama.feed;

import static alvenix.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralin.nounsdk.core.activity.NounDramaDetailActivity;
import com.alralin.nounsdk.core.activity.NounDramaHistoryActivity;
import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.core.login.guide.LoginGuideDialogV2;
import com.alralin.nounsdk.noun_lite.R;
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.WxPendantView;
import com.bytedance.ug.sdk.alvenix.impl.wallet.view.WalletPendantView;
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.LevelPendantView;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import ads.manager.AlveNixSdk;
import alvenix.ProgramStart;
import app.login.LoginManager;
import auth.manager.WxAuthHandler;
import drama.route.NounRouter;
import standin.StandInServerTest;

/**
 * The drama centre as a new user meets it from the program's start, signed in with WeChat through
 * the launch login guide: a card opens the drama's player (the drama first, the play page's pendants
 * beside it), watched dramas reopen from their history copy and fill the centre's 最近观看 row and
 * the history screen, and a category's list stops at its last page. The drama SDK keeps its start
 * for the process: this class takes a sandbox of its own, and its tests run in order on one start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.drama.feed.DramaCentreStartTest")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DramaCentreStartTest extends StandInServerTest {
    private static int signIns;
    /** The test's home screen: one at a time, so it goes after each test. */
    private ActivityController<HomeActivity> centre;

    @After
    public void closeHome() {
        if (centre != null) {
            centre.pause().stop().destroy();
        }
    }

    /** The home screen over the started program, signed in through the launch login guide. */
    private static ActivityController<HomeActivity> home() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (!AlveNixSdk.getInstance().isInitialized()) {
            ProgramStart.start();
        }
        ProgramStart.initAppContext(app);
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(app.getPackageManager()).installPackage(wechat);
        ActivityController<HomeActivity> home = ProgramStart.openHome();
        if (LoginManager.INSTANCE.getCurrentOrCachedUser() == null) {
            Dialog[] guide = {null};
            ProgramStart.idleUntil(() -> (guide[0] = ShadowDialog.getLatestDialog()) instanceof LoginGuideDialogV2
                    && guide[0].isShowing());
            guide[0].findViewById(R.id.noun_privacy_root).performClick();
            guide[0].findViewById(R.id.noun_btn).performClick();
            assertNotNull("the WeChat sign-in opens", shadowOf(app).getNextStartedActivity());
            SendAuth.Resp resp = new SendAuth.Resp();
            resp.errCode = 0;
            resp.code = "code-centre-" + (++signIns);
            WxAuthHandler.INSTANCE.onResp(resp);
            ProgramStart.idleUntil(() -> LoginManager.INSTANCE.getCurrentOrCachedUser() != null);
        }
        return home;
    }

    /** The category page of the centre that shows that tab, once its first page is on screen. */
    private static DramaCategoryFragment category(HomeActivity home, String tab) throws InterruptedException {
        DramaCategoryFragment[] page = {null};
        ProgramStart.idleUntil(() -> (page[0] = shownTab(home.getSupportFragmentManager(), tab)) != null
                && ((RecyclerView) page[0].getView().findViewById(R.id.noun_drama_one_rv_recycler)).getChildCount() > 0);
        assertNotNull("the centre shows the tab " + tab, page[0]);
        return page[0];
    }

    private static DramaCategoryFragment shownTab(FragmentManager manager, String tab) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof DramaCategoryFragment && f.getView() != null
                    && tab.equals(f.getArguments().getString("key_category"))) {
                return (DramaCategoryFragment) f;
            }
            DramaCategoryFragment inner = f.isAdded() ? shownTab(f.getChildFragmentManager(), tab) : null;
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }

    private static RecyclerView cards(DramaCategoryFragment page) {
        return page.getView().findViewById(R.id.noun_drama_one_rv_recycler);
    }

    /** Taps the card; the player it opens, shown. */
    private static ActivityController<NounDramaDetailActivity> open(RecyclerView cards, int position) {
        cards.getChildAt(position).performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NounDramaDetailActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(NounDramaDetailActivity.class, detail).setup();
    }

    /** The rows of the content SDK's drama list on the page, as shown. */
    private static RecyclerView dramaList(android.app.Activity page) throws InterruptedException {
        RecyclerView list = find(page.getWindow().getDecorView(), RecyclerView.class);
        ProgramStart.idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    @Test
    public void a_watchedDramasReopenFromTheCentreAndListInTheHistory() throws Exception {
        centre = home();
        HomeActivity home = centre.get();
        RecyclerView cards = cards(category(home, "推荐"));
        List<String> watched = new ArrayList<>();
        for (int card = 0; card < 2; card++) {
            centre.pause();
            ActivityController<NounDramaDetailActivity> player = open(cards, card);
            NounDramaDetailActivity page = player.get();
            // The player plays the drama it was opened for first.
            String title = page.getDrama().title;
            watched.add(title);
            TextView first = (TextView) dramaList(page).getChildAt(0);
            assertTrue(first.getText() + " / " + title, first.getText().toString().startsWith(title + " "));
            // Beside it the play page's pendants from the page settings (wallet, level, WeChat video).
            LinearLayout[] pendants = {null};
            ProgramStart.idleUntil(() -> (pendants[0] = find(page.getWindow().getDecorView(), LinearLayout.class,
                    box -> box.getChildCount() == 3 && box.getChildAt(0) instanceof WalletPendantView
                    && box.getChildAt(1) instanceof LevelPendantView && box.getChildAt(2) instanceof WxPendantView)) != null);
            assertNotNull("the player shows the play page's pendants", pendants[0]);
            player.pause().stop().destroy();
            centre.resume();
        }
        // The first one again, from its history copy.
        centre.pause();
        ActivityController<NounDramaDetailActivity> again = open(cards, 0);
        assertEquals(watched.get(0), again.get().getDrama().title);
        assertFalse(again.get().isFinishing());
        again.pause().stop().destroy();
        centre.resume();

        // Back on the centre: its 最近观看 row lists both, and so does the history screen.
        View row = home.findViewById(R.id.noun_drama_center_history_root);
        RecyclerView recent = home.findViewById(R.id.noun_drama_center_history_rv_recycler);
        ProgramStart.idleUntil(() -> row.getVisibility() == View.VISIBLE && recent.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, row.getVisibility());
        assertEquals(2, recent.getAdapter().getItemCount());
        home.findViewById(R.id.noun_drama_center_history_tv_more).performClick();
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NounDramaHistoryActivity screen = Robolectric.buildActivity(NounDramaHistoryActivity.class, history).setup().get();
        RecyclerView rows = dramaList(screen);
        ProgramStart.idleUntil(() -> rows.getAdapter().getItemCount() >= 2);
        assertEquals(2, rows.getAdapter().getItemCount());
        for (int i = 0; i < 2; i++) {
            // Most recent first: the one reopened, then the other.
            String shown = ((TextView) rows.getChildAt(i)).getText().toString();
            assertTrue(shown, shown.startsWith(watched.get(i) + " "));
        }
    }

    @Test
    public void b_aCategoryStopsAtItsLastPage() throws Exception {
        centre = home();
        DramaCategoryFragment page = category(centre.get(), "推荐");
        RecyclerView cards = cards(page);
        Field field = app.base.mvp.BaseFragment.class.getDeclaredField("presenter");
        field.setAccessible(true);
        DramaListPresenterImpl presenter = (DramaListPresenterImpl) field.get(page);
        // 40 dramas in pages of 20: the end of the first page loads the second, the last.
        cards.scrollToPosition(cards.getAdapter().getItemCount() - 1);
        ProgramStart.idleUntil(() -> cards.getAdapter().getItemCount() == 40);
        assertEquals(40, cards.getAdapter().getItemCount());
        ProgramStart.idleUntil(() -> !presenter.hasMore());
        assertFalse("the last page ends the paging", presenter.hasMore());
    }
}
