package com.bytedance.ug.sdk.detect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bytedance.ug.sdk.detect.ui.UnitMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UnitManagerTest {

    private static TextView findBall(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TextView && "积分调试".contentEquals(((TextView) child).getText())) {
                return (TextView) child;
            }
        }
        return null;
    }

    /** The debug ball goes once on each ordinary activity, never on the debug screens, and opens them. */
    @Test
    public void debugBallOnEveryActivityOpensTheUnitScreen() {
        UnitManager.INSTANCE.init(RuntimeEnvironment.getApplication(), Visibility.PUBLIC);
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        ViewGroup content = page.findViewById(android.R.id.content);
        TextView ball = findBall(content);
        assertNotNull(ball);
        int children = content.getChildCount();
        Robolectric.buildActivity(Activity.class).setup().pause().resume();
        assertEquals("one ball per activity", children, content.getChildCount());

        ball.performClick();
        Intent started = shadowOf(page).getNextStartedActivity();
        assertEquals(UnitMainActivity.class.getName(), started.getComponent().getClassName());

        UnitMainActivity units = Robolectric.buildActivity(UnitMainActivity.class, started).setup().get();
        assertNull(findBall((ViewGroup) units.findViewById(android.R.id.content)));
    }
}
