package app.response;

import app.account.Account;

/**
 * A passport result that carries the account it logged in or read.
 */
public class AuthResponse extends BaseItem {
    public Account account;

    public AuthResponse(boolean success, int api) {
        super(success, api);
    }
}
