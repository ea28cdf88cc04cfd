/*
 * Process-wide static level, 3 by default, read and replaced without checks.
 */
package media.predictor;

public class PredictorState {
    private static int level = 3;

    public static int getLevel() {
        return level;
    }

    public static void setLevel(int level) {
        PredictorState.level = level;
    }

}
