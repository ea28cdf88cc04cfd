package app.util.flow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The task chain the game-SDK init flow runs on: each task waits for the one before to finish. */
@RunWith(RobolectricTestRunner.class)
public class FlowManagerTest {

    private static final class Step extends FlowTask {
        private final String name;
        private final List<String> log;
        private final boolean finishAtOnce;

        Step(String name, List<String> log, boolean finishAtOnce) {
            this.name = name;
            this.log = log;
            this.finishAtOnce = finishAtOnce;
        }

        @Override
        public void run() {
            log.add("run " + name);
            if (finishAtOnce) {
                start();
            }
        }

        @Override
        public String toString() {
            return name;
        }
    }

    @Test
    public void tasksRunInOrderAndTheNextWaitsForTheCurrentToFinish() {
        List<String> log = new ArrayList<>();
        Step a = new Step("a", log, true);
        Step b = new Step("b", log, false);
        Step c = new Step("c", log, true);
        FlowManager flow = new FlowManager().addTask(a).addTask(null).addTask(b).addTask(c)
                .setListener(new FlowManager.FlowListenerAdapter() {
                    @Override
                    public void onTaskFinish(FlowTask task) {
                        log.add("done " + task);
                    }

                    @Override
                    public void onFinish() {
                        log.add("finish");
                    }
                });
        flow.start();
        flow.start();
        assertTrue(flow.isStarted());
        assertEquals(Arrays.asList("run a", "done a", "run b"), log);

        b.start();
        b.start();
        assertEquals(Arrays.asList("run a", "done a", "run b", "done b", "run c", "done c", "finish"), log);
    }
}
