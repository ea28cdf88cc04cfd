package app.like.gesture;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.bytedance.sdk.dp.core.business.view.like.DPLikeAnimLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LikeGestureDetectorTest {
    private DPLikeAnimLayout layout;
    private int singleTaps;
    private int likes;
    private int longPresses;

    @Before
    public void setUp() {
        layout = new DPLikeAnimLayout(RuntimeEnvironment.getApplication());
        layout.setListener(new DPLikeAnimLayout.c_2() {
            @Override
            public void a() {
                singleTaps++;
            }

            @Override
            public void b() {
                likes++;
            }

            @Override
            public void c() {
                longPresses++;
            }
        });
    }

    private void touch(int action, long time, float x, float y) {
        MotionEvent e = MotionEvent.obtain(0, time, action, x, y, 0);
        layout.dispatchTouchEvent(e);
        e.recycle();
    }

    private void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void doubleTapLikesOnceAndShowsTheMark() {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 100, 100);
        touch(MotionEvent.ACTION_UP, t + 50, 100, 100);
        touch(MotionEvent.ACTION_DOWN, t + 150, 102, 101);
        touch(MotionEvent.ACTION_UP, t + 200, 102, 101);

        assertEquals(1, likes);
        assertEquals(1, layout.getChildCount());
        idleFor(ViewConfiguration.getDoubleTapTimeout() + 50);
        assertEquals("a double tap is no single tap", 0, singleTaps);
    }

    @Test
    public void singleTapFiresAfterTheDoubleTapWindow() {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 100, 100);
        touch(MotionEvent.ACTION_UP, t + 50, 100, 100);
        assertEquals(0, singleTaps);

        idleFor(ViewConfiguration.getDoubleTapTimeout() + 10);
        assertEquals(1, singleTaps);
        assertEquals(0, likes);
    }

    @Test
    public void secondTapTooSoonOrTooFarIsNoLike() {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 100, 100);
        touch(MotionEvent.ACTION_UP, t + 50, 100, 100);
        touch(MotionEvent.ACTION_DOWN, t + 30, 100, 100);
        touch(MotionEvent.ACTION_UP, t + 35, 100, 100);
        assertEquals("under 40 ms apart", 0, likes);

        long t2 = t + 5000;
        touch(MotionEvent.ACTION_DOWN, t2, 100, 100);
        touch(MotionEvent.ACTION_UP, t2 + 50, 100, 100);
        touch(MotionEvent.ACTION_DOWN, t2 + 150, 600, 600);
        assertEquals("far from the first tap", 0, likes);
    }

    @Test
    public void holdingIsLongPressAndMovingCancelsIt() {
        long t = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t, 100, 100);
        idleFor(ViewConfiguration.getLongPressTimeout() + 10);
        assertEquals(1, longPresses);
        touch(MotionEvent.ACTION_UP, t + 1000, 100, 100);

        long t2 = SystemClock.uptimeMillis();
        touch(MotionEvent.ACTION_DOWN, t2, 100, 100);
        touch(MotionEvent.ACTION_MOVE, t2 + 20, 400, 100);
        idleFor(ViewConfiguration.getLongPressTimeout() + 10);
        assertEquals(1, longPresses);
    }
}
