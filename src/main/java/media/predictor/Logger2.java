package media.predictor;

/**
 * Default 112 has bit 6 set, so the branch runs.
 */
public class Logger2 {
    public static int logLevel = 112;

    // Bit 6 of logLevel enables this path; the formatted text is not emitted anywhere.
    public static void log(String name, String content) {
        if ((Logger2.logLevel >> 6 & 1) == 1) {
            String.format("<%s>%s", name, content);
        }
    }
}
