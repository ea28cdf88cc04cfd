package com.bytedance.ug.sdk.alvenix.impl.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The lottery wheel (WxRotateDialogActivity.rotateToPrize -> RotateTableLayout.startRotate) must
 * come to rest on the prize it was sent to, from wherever it stands, whether or not its sectors
 * divide the circle evenly.
 */
@RunWith(RobolectricTestRunner.class)
public class RotateTableViewTest {

    @Test
    public void wheelStopsOnTheRequestedPrize() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        for (int count : new int[]{6, 7}) {
            RotateTableView wheel = new RotateTableView(activity);
            List<RotateTableView.RotateTableItem> items = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                items.add(new RotateTableView.RotateTableItem(i, null, i + " 元"));
            }
            wheel.setData(items);
            int[] stopped = {-1};
            wheel.setListener(new RotateTableView.RotateTableListener() {
                @Override
                public void onRotateEnd(int index) {
                    stopped[0] = index;
                }

                @Override
                public void onGoClick(View view) {
                }

                @Override
                public void onGoClickWhileLocked(View view) {
                }
            });
            // Each spin starts where the last one stopped.
            for (int target : new int[]{2, 0, count - 1, 3, 3, 1}) {
                stopped[0] = -1;
                wheel.spinTo(target);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
                assertEquals(count + " sectors", target, stopped[0]);
            }
        }
    }

    /** Redrawing the wheel must not turn it, also when its sectors (7 of 51°) leave 3° of the circle over. */
    @Test
    public void redrawsDoNotTurnTheWheel() {
        RotateTableView wheel = new RotateTableView(Robolectric.buildActivity(Activity.class).setup().get());
        List<RotateTableView.RotateTableItem> items = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            items.add(new RotateTableView.RotateTableItem(i, null, i + " 元"));
        }
        wheel.setData(items);
        List<Float> arcs = new ArrayList<>();
        Canvas canvas = new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arcs.add(startAngle);
            }
        };
        wheel.draw(canvas);
        wheel.draw(canvas);
        assertEquals(arcs.subList(0, 7), arcs.subList(7, 14));
    }

    /** A wheel given no prizes draws no sectors. */
    @Test
    public void anEmptyPrizeListDrawsNothing() {
        RotateTableView wheel = new RotateTableView(Robolectric.buildActivity(Activity.class).setup().get());
        wheel.setData(new ArrayList<>());
        List<Float> arcs = new ArrayList<>();
        wheel.draw(new Canvas() {
            @Override
            public void drawArc(RectF oval, float startAngle, float sweepAngle, boolean useCenter, Paint paint) {
                arcs.add(startAngle);
            }
        });
        assertEquals(0, arcs.size());
    }
}
