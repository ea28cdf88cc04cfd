package app.alvenix.pendant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.common.utils.DateUtils;
import app.monitor.AdConfig2;
import app.pay.util.PrefsUtils;

/**
 * The gold pendant service reads the day marker the award controller writes after a reward: a
 * marker of today makes today's award taken, one of another day does not; and stopping another
 * task keeps the current one.
 */
@RunWith(RobolectricTestRunner.class)
public class FloatPendantServiceImplTest {

    private static final String DONE_KEY = "done_read_task_today_date";

    @Before
    public void setUp() {
        AdConfig2.appContext = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        AdConfig2.appContext = null;
    }

    @Test
    public void todaysMarkerMakesTheAwardTaken() {
        PrefsUtils.putString(DONE_KEY, DateUtils.format(System.currentTimeMillis(), "yyyy-MM-dd"));
        FloatPendantServiceImpl service = new FloatPendantServiceImpl();
        assertTrue(service.isAwardCompleted());
        assertTrue(service.isCompleted());

        PrefsUtils.putString(DONE_KEY, DateUtils.format(System.currentTimeMillis() - 86_400_000L, "yyyy-MM-dd"));
        assertFalse(new FloatPendantServiceImpl().isAwardCompleted());
    }

    @Test
    public void stoppingAnotherTaskKeepsTheCurrentOne() {
        FloatPendantServiceImpl service = new FloatPendantServiceImpl();
        service.startTask("g1");
        service.stopTask("g2");
        assertEquals("g1", service.getTaskId());
        service.stopTask("g1");
        assertNull(service.getTaskId());
    }
}
