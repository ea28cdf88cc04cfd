package app.account;

/**
 * The passport account a response carries: the user it logged in or read.
 */
public class Account {
    public String userId;
    public String screenName;
    public String avatarUrl;
    public String sessionKey;
}
