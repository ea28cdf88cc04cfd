package webx.render.engine.core.component.video.debug;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** The native player's debug lines: the latest ones kept in memory, each also written to the log. */
public class DebugLog {
    private static final DebugLog INSTANCE = new DebugLog();
    private static final int MAX_LINES = 200;
    private static final String TAG = "NativeVideoDebug";

    private final List<String> lines = new ArrayList<>();

    public static DebugLog getInstance() {
        return INSTANCE;
    }

    /** Keeps the line; an error line is written to the log as an error. */
    public synchronized void append(String line, boolean isError) {
        if (lines.size() == MAX_LINES) {
            lines.remove(0);
        }
        lines.add(line);
        if (isError) {
            Log.e(TAG, line);
        } else {
            Log.d(TAG, line);
        }
    }

    public synchronized List<String> getLines() {
        return new ArrayList<>(lines);
    }
}
