package dp.net;

import app.util2.Logger2;

/**
 * Times of the content requests' answer handling, written to the log.
 */
public class Metrics {
    private Metrics() {
    }

    public static void record(String name, long durationMs) {
        Logger2.debug("Metrics", name + " " + durationMs + "ms");
    }
}
