package follow;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.AppContext;
import org.robolectric.RuntimeEnvironment;
import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class FollowManagerTest {

    @BeforeClass
    public static void backend() throws Exception {
        StandInServer.start();
    }

    @Test
    public void followChangesStateBeforeTheRequestAndBlocksASecondTapWhilePending() {
        AppContext.INSTANCE.initContext(RuntimeEnvironment.getApplication());
        FollowManager manager = FollowManager.getInstance();
        String userId = "author-" + System.nanoTime();

        manager.follow(1L, userId, 0, "profile");
        assertTrue(manager.isFollowed(userId));
        assertTrue(manager.isPending(userId));

        // An unfollow tap while the follow request is in flight is ignored.
        manager.unfollow(1L, userId, 0, "profile");
        assertTrue(manager.isFollowed(userId));

        manager.clearPending(userId);
        manager.unfollow(1L, userId, 0, "profile");
        assertFalse(manager.isFollowed(userId));
    }
}
