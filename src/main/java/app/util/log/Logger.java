package app.util.log;

/**
 * Tagged log lines of the game SDK's modules (Core, Account ...), written through Logger2.
 */
public class Logger {

    public static void debug(String tag, String msg) {
        Logger2.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Logger2.e(tag, msg);
    }

    public static void print(String tag, String msg) {
        Logger2.log(tag, msg);
    }
}
