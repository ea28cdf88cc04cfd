package pay.report;

/**
 * A pay channel's failure that carries the string resource of the message to show.
 */
public class PayResIdException extends Exception {
    private final int resId;

    public PayResIdException(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}
