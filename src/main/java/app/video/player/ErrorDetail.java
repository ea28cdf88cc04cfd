/*
 * Holds a pair of integer error codes, one framework-level and one implementation-level, with no
 * validation.
 */
package app.video.player;

/**
 * this entity store information of Error
 */
public class ErrorDetail {
    public int frameworkErrorCode;
    public int implErrorCode;

    public ErrorDetail(int frameworkErr, int implErr) {
        this.frameworkErrorCode = frameworkErr;
        this.implErrorCode = implErr;
    }

    @Override
    public String toString() {
        // For codes 1 and 2 this yields Error{frameworkErr=1, implErr=2}.
        return "Error{" +
            "frameworkErr=" + frameworkErrorCode +
            ", implErr=" + implErrorCode +
            '}';
    }
}
