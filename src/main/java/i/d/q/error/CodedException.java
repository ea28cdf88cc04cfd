/*
 * Unchecked exception carrying a public numeric code, which the two-argument constructor leaves at
 * 0.
 */
package i.d.q.error;

/**
 * Class CodedException
 */
public class CodedException  extends RuntimeException {
    public int code;

    public CodedException(String message, Throwable throwable) {
        super(message, throwable);
    }

    public int getCode(){
        return code;
    }

    public CodedException(int code, String detailMessage, Throwable throwable) {
        // Appends the code to the message, so code 404 with "not found" gives "not
        // found:[code:404]".
        super(detailMessage + ":[code:" +code+"]", throwable);
        this.code = code;
    }
}
