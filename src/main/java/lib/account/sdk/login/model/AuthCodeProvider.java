package lib.account.sdk.login.model;

/**
 * Something that holds a third-party auth code.
 */
public interface AuthCodeProvider {
    String getCode();
}
