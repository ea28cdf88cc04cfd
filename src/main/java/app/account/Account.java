package app.account;

/**
 * The passport account a response carries: the user it logged in or read.
 */
public class Account {
}
