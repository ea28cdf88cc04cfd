package app.drama.feed;

import static alvenix.TestViews.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alralin.nounsdk.core.activity.NounDramaDetailActivity;
import com.alralin.nounsdk.core.activity.NounDramaHistoryActivity;
import com.alralin.nounsdk.core.home.HomeActivity;
import com.alralin.nounsdk.core.login.guide.LoginGuideDialogV2;
import com.alralin.nounsdk.noun_lite.R;
import com.alralin.nounsdk.proguard.task.ProcessModel;
import com.alralin.nounsdk.proguard.task.WxTaskDetail;
import com.bytedance.sdk.bytebridge.web.conduct.JsBridge;
import com.bytedance.ug.sdk.alvenix.RewardHub;
import com.bytedance.ug.sdk.alvenix.impl.browser.AlveNixBrowserActivity;
import com.bytedance.ug.sdk.alvenix.api.reward_video.RewardVideoStartTest;
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.WxPendantView;
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate.RotateListener;
import com.bytedance.ug.sdk.alvenix.impl.new_pendant.tasks_pendant.progress_task.wx_rotate.WxRotateDialogActivity;
import com.bytedance.ug.sdk.alvenix.impl.red.view.RedPacketDialogActivity;
import com.bytedance.ug.sdk.alvenix.impl.red.view.RedPacketDoneDialogActivity;
import com.bytedance.ug.sdk.alvenix.impl.view.RotateTableLayout;
import com.bytedance.ug.sdk.alvenix.impl.view.RotateTableView;
import com.bytedance.ug.sdk.alvenix.impl.wallet.view.WalletPendantView;
import com.bytedance.ug.sdk.luckycat.api.new_pendant.WxPendantConfig;
import com.bytedance.ug.sdk.luckycat.impl.wallet.view.LevelPendantView;

import org.json.JSONObject;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import ad.reward.callback.AdRewardLauncher;
import ad.reward.dialog.PendantManager;
import ads.manager.AlveNixSdk;
import alvenix.ProgramStart;
import app.config.BackendSwitch;
import app.drama.unlock.DramaDetailPresenter;
import app.login.LoginManager;
import app.popup.RewardResultDialog;
import app.reward.exp.WxReward;
import standin.StandInServerTest;
import standin.routes.DramaRoutes;

/**
 * The drama centre as a new user meets it from the program's start, signed in with WeChat through
 * the launch login guide: a card opens the drama's player (the drama first, the play page's pendants
 * beside it), watched dramas reopen from their history copy and fill the centre's 最近观看 row and
 * the history screen, and a category's list stops at its last page. A locked episode opens the
 * stand-in's recharge page (the purchase page once the user has the coins), whose drama bridge calls
 * arrive: the ad unlock plays the episode, a purchase makes an order that stays unpaid. The newbie
 * red packet opens over the centre's wallet pendant, and the player's WeChat pendant draws its wheel
 * once per five paid reward videos. The drama SDK
 * keeps its start for the process: this class takes a sandbox of its own, and its tests run in order
 * on one start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "app.drama.feed.DramaCentreStartTest")
// Bitmaps decoded as on a device (the legacy graphics decode any resource, a shape too).
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
            ProgramStart.signInThroughGuide(guide[0], "code-centre-" + (++signIns));
            assertNotNull("the WeChat sign-in opens", shadowOf(app).getNextStartedActivity());
            ProgramStart.idleUntil(() -> LoginManager.INSTANCE.getCurrentOrCachedUser() != null);
        }
        return home;
    }

    /** The category page of the centre that shows that tab, once its first page is on screen. */
    static DramaCategoryFragment category(HomeActivity home, String tab) throws InterruptedException {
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

    static RecyclerView cards(DramaCategoryFragment page) {
        return page.getView().findViewById(R.id.noun_drama_one_rv_recycler);
    }

    /** Taps the card at that position, scrolled into view; the player it opens, shown. */
    static ActivityController<NounDramaDetailActivity> open(RecyclerView cards, int position) throws InterruptedException {
        cards.scrollToPosition(position);
        ProgramStart.idleUntil(() -> cards.findViewHolderForAdapterPosition(position) != null);
        cards.findViewHolderForAdapterPosition(position).itemView.performClick();
        Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(NounDramaDetailActivity.class.getName(), detail.getComponent().getClassName());
        return Robolectric.buildActivity(NounDramaDetailActivity.class, detail).setup();
    }

    /** The rows of the content SDK's drama list on the page, as shown. */
    static RecyclerView dramaList(android.app.Activity page) throws InterruptedException {
        RecyclerView list = find(page.getWindow().getDecorView(), RecyclerView.class);
        ProgramStart.idleUntil(() -> list.getChildCount() > 0);
        return list;
    }

    /**
     * Once the centre's 最近观看 row lists that many dramas, and its covers are fitted: the shown covers
     * measure 50×72 dp; the row's and the centre's pager's heights.
     */
    private static List<Integer> historyHeights(HomeActivity home, int dramas) throws InterruptedException {
        RecyclerView recent = home.findViewById(R.id.noun_drama_center_history_rv_recycler);
        ProgramStart.idleUntil(() -> recent.getAdapter().getItemCount() == dramas && recent.getChildCount() > 0);
        assertEquals(dramas, recent.getAdapter().getItemCount());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        float dp = home.getResources().getDisplayMetrics().density;
        for (int i = 0; i < recent.getChildCount(); i++) {
            View cover = recent.getChildAt(i).findViewById(R.id.noun_item_drama_history_cover);
            assertEquals(Math.round(50 * dp) + "×" + Math.round(72 * dp), cover.getWidth() + "×" + cover.getHeight());
        }
        return Arrays.asList(home.findViewById(R.id.noun_drama_center_history_root).getHeight(),
                home.findViewById(R.id.noun_drama_center_nvp_pager).getHeight());
    }

    @Test
    public void a_watchedDramasReopenFromTheCentreAndListInTheHistory() throws Exception {
        centre = home();
        HomeActivity home = centre.get();
        RecyclerView cards = cards(category(home, "推荐"));
        List<String> watched = new ArrayList<>();
        List<Integer> heights = null;
        for (int card = 0; card < 3; card++) {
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
            player.pause().stop();
            centre.resume();
            // Each return keeps the 最近观看 row and the pager at their heights after the first.
            List<Integer> now = historyHeights(home, card + 1);
            heights = heights == null ? now : heights;
            assertEquals(heights, now);
        }
        // The first one again, from its history copy.
        centre.pause();
        ActivityController<NounDramaDetailActivity> again = open(cards, 0);
        assertEquals(watched.get(0), again.get().getDrama().title);
        assertFalse(again.get().isFinishing());
        again.pause().stop();
        centre.resume();
        assertEquals(heights, historyHeights(home, 3));

        // Back on the centre: its 最近观看 row lists all three, and so does the history screen.
        View row = home.findViewById(R.id.noun_drama_center_history_root);
        assertEquals(View.VISIBLE, row.getVisibility());
        home.findViewById(R.id.noun_drama_center_history_tv_more).performClick();
        Intent history = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        NounDramaHistoryActivity screen = Robolectric.buildActivity(NounDramaHistoryActivity.class, history).setup().get();
        RecyclerView rows = dramaList(screen);
        ProgramStart.idleUntil(() -> rows.getAdapter().getItemCount() >= 3);
        assertEquals(3, rows.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) {
            // Most recent first: the one reopened, then the others, last watched first.
            String shown = ((TextView) rows.getChildAt(i)).getText().toString();
            assertTrue(shown, shown.startsWith(watched.get((3 - i) % 3) + " "));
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

    /** The reward browser the player opened, shown once its page is loaded. */
    private static ActivityController<AlveNixBrowserActivity> browser() throws InterruptedException {
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(AlveNixBrowserActivity.class.getName(), opened.getComponent().getClassName());
        ActivityController<AlveNixBrowserActivity> browser = Robolectric.buildActivity(AlveNixBrowserActivity.class, opened).setup();
        ProgramStart.idleUntil(() -> RewardHub.webView(browser.get()) != null);
        return browser;
    }

    /** The page's call of a bridge method, as its script makes it (the method's name its callback id); the answer the page hears. */
    private static JSONObject answer(WebView web, String method, String data) throws Exception {
        JsBridge.call(web, method, new JSONObject().put("data", new JSONObject(data)), method);
        return heard(web, method);
    }

    private static JSONObject heard(WebView web, String method) throws Exception {
        String head = "onCallback(\"" + method + "\",";
        ProgramStart.idleUntil(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(head));
        String script = String.valueOf(shadowOf(web).getLastEvaluatedJavascript());
        assertTrue(method + " answers: " + script, script.contains(head));
        return new JSONObject(script.substring(script.indexOf(head) + head.length(), script.length() - 1));
    }

    /**
     * Opens the first card's drama and, once its skit info is in and the user's refresh shows the
     * coins, episode 4, past the 3 free ones: the page it opens.
     */
    private static ActivityController<AlveNixBrowserActivity> lockedEpisode(RecyclerView cards,
            NounDramaDetailActivity[] player, int coins, String page) throws Exception {
        ActivityController<NounDramaDetailActivity> opened = open(cards, 0);
        player[0] = opened.get();
        ProgramStart.idleUntil(() -> ((DramaDetailPresenter) player[0].getPresenter()).querySkitInfo() != null
                && LoginManager.INSTANCE.getCurrentOrCachedUser().getWalletInfos().stream().anyMatch(w -> w.getAmount() == coins));
        player[0].openEpisode(4);
        opened.pause();
        ActivityController<AlveNixBrowserActivity> browser = browser();
        String url = shadowOf(RewardHub.webView(browser.get())).getLastLoadedUrl();
        assertTrue(url, url.startsWith(BackendSwitch.url("https://sp-api.bytedance.net") + "/playlet/page/" + page + "?"));
        assertEquals(String.valueOf(player[0].getDrama().id), Uri.parse(url).getQueryParameter("skit_id"));
        // The stand-in serves it, a page whose script calls the drama bridge set.
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("nounPurchase") && html.contains("nounDramaUnlockIAA"));
        }
        return browser;
    }

    @Test
    public void c_aSignedInUserUnlocksALockedEpisodeThroughTheAd() throws Exception {
        centre = home();
        NounDramaDetailActivity[] player = {null};
        // The new user has no coins: the recharge page opens.
        ActivityController<AlveNixBrowserActivity> recharge = lockedEpisode(cards(category(centre.get(), "推荐")), player, 0, "recharge");
        WebView web = RewardHub.webView(recharge.get());
        JsBridge.call(web, "nounDramaUnlockIAA", new JSONObject("{\"data\":{\"loading_text\":\"解锁中\"}}"), "nounDramaUnlockIAA");
        TextView[] close = {null};
        ProgramStart.idleUntil(() -> (close[0] = RewardHub.adClose(recharge.get())) != null);
        assertNotNull("the unlock video shows over the page", close[0]);
        close[0].performClick();
        JSONObject unlocked = heard(web, "nounDramaUnlockIAA");
        assertEquals(unlocked.toString(), 0, unlocked.getJSONObject("data").getInt("code"));
        // Watched, the page ends with the ad unlock: the player plays the episode.
        assertEquals(1, answer(web, "nounDramaDrawerEndEvent", "{\"end_status\":3}").getInt("code"));
        ProgramStart.idleUntil(() -> player[0].getEpisode() == 4);
        assertEquals(4, player[0].getEpisode());
        recharge.pause().stop().destroy();
    }

    @Test
    public void d_aLockedEpisodeOpensTheRechargeOrThePurchasePageWhoseOrdersStayUnpaid() throws Exception {
        centre = home();
        RecyclerView cards = cards(category(centre.get(), "推荐"));
        NounDramaDetailActivity[] player = {null};
        ActivityController<AlveNixBrowserActivity> recharge = lockedEpisode(cards, player, 0, "recharge");
        WebView web = RewardHub.webView(recharge.get());
        JSONObject bought = answer(web, "nounPurchase", "{\"combo_id\":\"101\"}");
        String tradeNo = bought.getJSONObject("data").getString("trade_no");
        assertFalse(bought.toString(), tradeNo.isEmpty());
        assertEquals(bought.toString(), 0, bought.getInt("code"));
        JSONObject query = answer(web, "nounPurchaseQuery", "{\"trade_no\":\"" + tradeNo + "\"}");
        assertEquals("the order stays unpaid: " + query, 0, query.getInt("code"));
        recharge.pause().stop().destroy();

        // With coins for an episode (the stand-in's test hook) and auto-unlock off, the purchase page.
        DramaRoutes.addCoins(100);
        ActivityController<AlveNixBrowserActivity> purchase = lockedEpisode(cards, player, 100, "purchase");
        JSONObject order = answer(RewardHub.webView(purchase.get()), "nounPurchase",
                "{\"combo_id\":\"skit_" + player[0].getDrama().id + "\"}");
        assertEquals(order.toString(), 0, order.getInt("code"));
        assertFalse(order.getJSONObject("data").getString("trade_no").isEmpty());
        purchase.pause().stop().destroy();
    }

    /**
     * The play page's WeChat pendant: five paid reward videos make a draw due; its wheel's GO plays
     * the wheel's video, the wheel stops on the node the server drew and the prize goes on as its
     * type says. Twice, five videos apart.
     */
    @Test
    public void e_thePlayersWeChatPendantDrawsOncePerFiveVideos() throws Exception {
        centre = home();
        RecyclerView cards = cards(category(centre.get(), "推荐"));
        centre.pause();
        ActivityController<NounDramaDetailActivity> player = open(cards, 0);
        WxPendantView[] wx = {null};
        ProgramStart.idleUntil(() -> (wx[0] = find(player.get().getWindow().getDecorView(), WxPendantView.class)) != null);
        for (int draw = 1; draw <= 2; draw++) {
            ProcessModel progress = wx[0].getMModel();
            assertEquals(draw - 1, progress.getDailyTimes());
            for (int video = progress.getTimes(); video < progress.getActionTimes(); video++) {
                RewardVideoStartTest.watch(player.get(), "custom_task_excitation_wx_" + draw + "_" + video, true);
            }
            // The refresh a resumed pendant page gets (this class's tests share the program, whose
            // lifecycle watcher hears the first test's application only).
            PendantManager.INSTANCE.refreshWxPendants();
            ProgramStart.idleUntil(() -> wx[0].getMModel().getStatus() == ProcessModel.Status.Available);
            assertEquals("立即领取", ((TextView) wx[0].findViewById(R.id.tv_title)).getText().toString());
            wx[0].performClick();
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(WxRotateDialogActivity.class.getName(), opened.getComponent().getClassName());
            ActivityController<WxRotateDialogActivity> wheel = Robolectric.buildActivity(WxRotateDialogActivity.class, opened).setup();
            RotateTableView table = find(wheel.get().getWindow().getDecorView(), RotateTableView.class);
            RotateTableView.RotateTableListener spins = table.getListener();
            int[] stopped = {-1};
            table.setListener(new RotateTableView.RotateTableListener() {
                @Override public void onRotateEnd(int index) { stopped[0] = index; spins.onRotateEnd(index); }
                @Override public void onGoClick(View view) { spins.onGoClick(view); }
                @Override public void onGoClickWhileLocked(View view) { spins.onGoClickWhileLocked(view); }
            });
            wheel.get().findViewById(R.id.alralin_alvenix_iv_go).performClick();
            TextView[] close = {null};
            ProgramStart.idleUntil(() -> (close[0] = RewardHub.adClose(wheel.get())) != null);
            close[0].performClick();
            ProgramStart.idleUntil(() -> stopped[0] >= 0);
            RotateTableLayout layout = wheel.get().findViewById(R.id.rotate_table);
            WxReward drawn = ((RotateListener) layout.getRotateListener()).getResult();
            assertEquals(drawn.getNode() - 1, stopped[0]);
            if ("exp".equals(drawn.getRewardType())) {
                Dialog shown = ShadowDialog.getLatestDialog();
                assertTrue("the reward dialog shows: " + shown, shown instanceof RewardResultDialog && shown.isShowing());
                shown.dismiss();
            } else {
                // Cash goes to the WeChat withdraw; WeChat's SDK finds no WeChat here, so it ends on the withdraw page.
                assertEquals("正在授权提现...", ShadowToast.getTextOfLatestToast());
                Intent[] next = {null};
                ProgramStart.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
                assertEquals(AlveNixBrowserActivity.class.getName(), next[0].getComponent().getClassName());
            }
            wheel.pause().stop().destroy();
            int taken = draw;
            PendantManager.INSTANCE.refreshWxPendants();
            ProgramStart.idleUntil(() -> wx[0].getMModel().getDailyTimes() == taken);
            assertEquals(0, wx[0].getMModel().getTimes());
        }
        player.pause().stop().destroy();
    }

    /** A claim on the WeChat pendant before its task detail arrives must leave the next claim free. */
    @Test
    public void f_aClaimBeforeTheWxTaskDetailLeavesThePendantClaimable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        WxPendantView wx = new WxPendantView(page, null, 0, 0, new WxPendantConfig(page, "", false));
        wx.receiveReward();
        wx.setTaskDetail(new WxTaskDetail(new ProcessModel(3, 5, 5, 0, 1), null, "rit", "key"));
        while (shadowOf(app).getNextStartedActivity() != null) {
        }
        wx.receiveReward();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertNotNull("the claim opens the wheel", opened);
        assertEquals(WxRotateDialogActivity.class.getName(), opened.getComponent().getClassName());
        AdRewardLauncher.Companion.getCurrent().getCallback().onEnd(0, null);
    }

    /**
     * The newbie red packet, opened while the centre shows its wallet pendant, flies its cash there
     * and shows it. First of the class: the program starts its dialogs from the first test's
     * application.
     */
    @Test
    public void a0_theNewbieRedPacketOpensOverTheCentresWalletPendant() throws Exception {
        centre = home();
        View root = centre.get().getWindow().getDecorView();
        ProgramStart.idleUntil(() -> find(root, WalletPendantView.class, v -> v.getGlobalVisibleRect(new Rect())) != null);
        assertNotNull("the centre shows its wallet pendant", find(root, WalletPendantView.class, v -> v.getGlobalVisibleRect(new Rect())));
        RewardHub.service().tryShowRedPacket(centre.get(), null);
        ActivityController<RedPacketDialogActivity> dialog = Robolectric.buildActivity(RedPacketDialogActivity.class,
                ProgramStart.awaitStarted(RedPacketDialogActivity.class)).setup();
        dialog.get().findViewById(R.id.fl_alralin_alvenix_open).performClick();
        assertNotNull("the opened packet shows its reward", ProgramStart.awaitStarted(RedPacketDoneDialogActivity.class));
        dialog.pause().stop().destroy();
    }
}
