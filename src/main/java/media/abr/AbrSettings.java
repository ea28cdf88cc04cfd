/*
 * Process-wide adaptive-bitrate tuning values kept in static fields with plain getters and
 * setters. All callers in the process share the same values, and a setter replaces the value for
 * every later reader. Nothing is synchronized or volatile, and no setter checks its argument.
 */
package media.abr;

public class AbrSettings {
    // region private member variables
    private static int mode = 3;
    /**
     * sampleCount and errorCount have no initializer, so they read as 0 until a setter runs.
     */
    private static int sampleCount;
    private static int errorCount;
    /**
     * The defaults give a level range of 1 to 2; nothing here keeps minLevel at or below maxLevel,
     * e.g. setMinLevel(5) leaves maxLevel at 2.
     */
    private static int minLevel = 1;
    private static int maxLevel = 2;
    private static int retryCount = 0;

    /**
     * The four weights default to 0.9, 9.0, 2.0 and 1.0 and are overwritten whole by their
     * setters.
     */
    private static float weightA = 0.9F;
    private static float weightB = 9.0F;
    private static float weightC = 2.0F;
    private static float weightD = 1.0F;

    /**
     * trackCount and frameCount start at 0 and are replaced by their setters, not added to.
     */
    private static int trackCount = 0;
    private static int frameCount = 0;
    // endregion

    // region setters
    public static void setMode(int mode) {
        AbrSettings.mode = mode;
    }

    public static void setSampleCount(int count) {
        sampleCount = count;
    }

    public static void setErrorCount(int count) {
        errorCount = count;
    }

    public static void setMinLevel(int level) {
        AbrSettings.minLevel = level;
    }

    public static void setMaxLevel(int level) {
        AbrSettings.maxLevel = level;
    }

    public static void setRetryCount(int count) {
        retryCount = count;
    }

    public static void setWeightA(float weightA) {
        AbrSettings.weightA = weightA;
    }

    public static void setWeightB(float weightB) {
        AbrSettings.weightB = weightB;
    }

    public static void setWeightC(float weightC) {
        AbrSettings.weightC = weightC;
    }

    public static void setWeightD(float weightD) {
        AbrSettings.weightD = weightD;
    }

    public static void setTrackCount(int count) {
        trackCount = count;
    }

    public static void setFrameCount(int count) {
        frameCount = count;
    }
    // endregion

    // region getters

    public static int getTrackCount() {
        // Each getter returns whatever the last setter stored, or the default above if no setter
        // ran.
        return trackCount;
    }

    public static int getFrameCount() {
        return frameCount;
    }
    public static int getMode() {
        return mode;
    }

    public static int getSampleCount() {
        return sampleCount;
    }

    public static int getErrorCount() {
        return errorCount;
    }

    public static int getMinLevel() {
        return minLevel;
    }

    public static int getMaxLevel() {
        return maxLevel;
    }

    public static int getRetryCount() {
        return retryCount;
    }

    public static float getWeightA() {
        return weightA;
    }

    public static float getWeightB() {
        return weightB;
    }

    public static float getWeightC() {
        return weightC;
    }

    public static float getWeightD() {
        return weightD;
    }
    // endregion
}
