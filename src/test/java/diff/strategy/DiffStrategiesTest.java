package diff.strategy;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import animation.progress.AnimationProgress;
import animation.progress.ProgressStep;
import kotlin.Pair;

/** The column paths and progress of the rolling amount text on the reward dialogs and pendants. */
public class DiffStrategiesTest {
    private static List<java.util.Collection<Character>> digits() {
        return Collections.singletonList(Arrays.asList('0', '1', '2', '3', '4', '5', '6', '7', '8', '9'));
    }

    @Test
    public void rangeStrategyScrollsThroughThePoolBothWaysAndPadsShorterText() {
        DiffStrategy range = DiffStrategies.createRange();
        Pair<List<Character>, Direction> up = range.computeDiff("2", "5", 0, digits());
        assertEquals(Arrays.asList('2', '3', '4', '5'), up.getFirst());
        assertEquals(Direction.SCROLL_DOWN, up.getSecond());

        Pair<List<Character>, Direction> down = range.computeDiff("7", "4", 0, digits());
        assertEquals(Arrays.asList('7', '6', '5', '4'), down.getFirst());
        assertEquals(Direction.SCROLL_UP, down.getSecond());

        // "9" against "10": the shorter text is padded on the left, so column 0 runs from nothing to 1.
        Pair<List<Character>, Direction> padded = range.computeDiff("9", "10", 0, digits());
        assertEquals(Arrays.asList('\u0000', '1'), padded.getFirst());
        assertEquals(Collections.singletonList('3'), range.computeDiff("3", "3", 0, digits()).getFirst());
    }

    @Test
    public void directionalAndTargetOnlyStrategies() {
        Pair<List<Character>, Direction> fixed = DiffStrategies.createDirectional(Direction.SCROLL_UP)
                .computeDiff("2", "5", 0, digits());
        assertEquals(Arrays.asList('2', '3', '4', '5'), fixed.getFirst());
        assertEquals(Direction.SCROLL_UP, fixed.getSecond());
        assertEquals(Collections.singletonList('5'),
                DiffStrategies.createTargetOnly().computeDiff("2", "5", 0, digits()).getFirst());
    }

    @Test
    public void progressSplitsIntoStepsAndTheFactorDelaysEachStep() {
        List<List<Character>> columns = Collections.singletonList(Arrays.asList('0', '1', '2', '3', '4'));
        ProgressStep step = DiffStrategies.createRange().createProgress(new AnimationProgress(0.6), 0, columns, 0);
        assertEquals(2, step.getQuantizedProgress());
        assertEquals(0.4, step.getRemainingProgress(), 1e-9);

        // With factor 0.5 a fraction below 0.5 has not started moving, above it is stretched.
        DiffStrategy half = DiffStrategies.createFactor(0.5);
        assertEquals(0.0, half.createProgress(new AnimationProgress(0.6), 0, columns, 0).getRemainingProgress(), 1e-9);
        ProgressStep late = half.createProgress(new AnimationProgress(0.6875), 0, columns, 0);
        assertEquals(2, late.getQuantizedProgress());
        assertEquals(0.5, late.getRemainingProgress(), 1e-9);
        assertEquals(0.6875, late.getOverallProgress(), 1e-9);
    }
}
