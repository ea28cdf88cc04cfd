package com.bytedance.ug.sdk.alvenix.impl.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alralin.nounsdk.noun_lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * The close button of the red packet and withdraw dialogs: it counts the seconds down, then
 * becomes a plain close button.
 */
@RunWith(RobolectricTestRunner.class)
public class CountDownViewTest {

    @Test
    public void countsDownThenShowsTheCloseButton() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
        TextView label = view.findViewById(R.id.alralin_dialog_close);

        view.startCountDown(3, true);
        assertEquals(View.INVISIBLE, label.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        // seconds left, rounded up
        assertTrue(label.getText().toString().matches("[23]"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals("", label.getText().toString());
        assertEquals(View.VISIBLE, label.getVisibility());
    }

    @Test
    public void resetEndsARunningCountDown() {
        CountDownView view = new CountDownView(RuntimeEnvironment.getApplication());
        TextView label = view.findViewById(R.id.alralin_dialog_close);
        view.startCountDown(10, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        view.reset();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", label.getText().toString());
    }
}
