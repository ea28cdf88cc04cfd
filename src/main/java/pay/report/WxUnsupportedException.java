package pay.report;

/**
 * The pay info names another pay way than the channel asked for, or the channel can't take it.
 */
public class WxUnsupportedException extends Exception {
}
