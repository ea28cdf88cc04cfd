/*
 * Accepts type codes 1 to 7 inclusive; 0, 8 and negatives are rejected.
 */
package app.model.request;

public class RequestTypeValidator {

    public static boolean isValidType(int type) {
        return type == 1 || type == 2 || type == 3 || type == 4 || type == 5 || type == 6 || type == 7;
    }

}
