package alvenix;

import static org.junit.Assert.assertNotNull;

import android.webkit.WebView;

import com.alralin.nounsdk.core.home.HomeActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;

import java.lang.ref.Reference;

import standin.StandInServerTest;

/** A test class on the money tab's task page: the program starts and the home screen opens on it before each test. */
public abstract class TaskPageTest extends StandInServerTest {
    protected ActivityController<HomeActivity> home;
    protected WebView page;

    @Before
    public void openTaskPage() throws Exception {
        ProgramStart.start();
        home = ProgramStart.openHome();
        page = ProgramStart.moneyTabPage(home.get());
        assertNotNull("the money tab loads the task page", page);
    }

    @After
    public void closeHome() {
        Reference.reachabilityFence(home.get());
        home.pause().stop().destroy();
    }
}
