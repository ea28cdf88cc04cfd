package app.sdk.lib.core.account;

/**
 * A third-party account bound to the user: its id and display name on that platform.
 */
public class PlatformAccount {
    public String accountId;
    public String accountName;
}
