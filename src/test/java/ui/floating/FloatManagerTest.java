package ui.floating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import app.util.AppContext;

/** The draggable floating window over an activity. */
@RunWith(RobolectricTestRunner.class)
public class FloatManagerTest {

    public static class BadgeFloat extends BaseFloatView {
        int clicks;

        @Override
        public FloatPosition createPositionCallback() {
            return null;
        }

        @Override
        public void initContent() {
            TextView text = new TextView(activity);
            text.setText("badge");
            container.addView(text);
            container.setOnClickListener(v -> clicks++);
        }
    }

    private static MotionEvent touch(long down, int action, float x, float y) {
        return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
    }

    @Test
    public void floatsOverTheActivityDragsByTheFingerAndGoesWithIt() {
        AppContext.init(RuntimeEnvironment.getApplication());
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        Activity activity = controller.get();

        BadgeFloat badge = FloatManager.getInstance().createView(new FloatConfig(activity, BadgeFloat.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(badge, FloatManager.getInstance().getView(BadgeFloat.class));
        assertTrue(badge.getContainer().isAttachedToWindow());

        int x = badge.layoutParams.x;
        int y = badge.layoutParams.y;
        long down = SystemClock.uptimeMillis();
        View container = badge.getContainer();
        container.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 100, 100));
        container.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 160, 130));
        container.dispatchTouchEvent(touch(down, MotionEvent.ACTION_MOVE, 140, 170));
        container.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 140, 170));
        // The window followed the finger by the same amount; a drag is no click.
        assertEquals(x + 40, badge.layoutParams.x);
        assertEquals(y + 70, badge.layoutParams.y);
        assertEquals(0, badge.clicks);

        // A tap without moving is a click.
        down = SystemClock.uptimeMillis();
        container.dispatchTouchEvent(touch(down, MotionEvent.ACTION_DOWN, 140, 170));
        container.dispatchTouchEvent(touch(down, MotionEvent.ACTION_UP, 140, 170));
        assertEquals(1, badge.clicks);

        // Hidden while its activity is paused, shown again on resume.
        controller.pause();
        assertEquals(View.GONE, container.getVisibility());
        controller.resume();
        assertEquals(View.VISIBLE, container.getVisibility());

        FloatManager.getInstance().destroyView(BadgeFloat.class);
        assertTrue(badge.isDestroyed());
        assertFalse(container.isAttachedToWindow());
        assertNull(FloatManager.getInstance().getView(BadgeFloat.class));
    }
}
