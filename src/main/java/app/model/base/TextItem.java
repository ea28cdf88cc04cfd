package app.model.base;

import i.g.a.c.model.PayloadProvider;
import app.account.Account;
import app.response.AuthResponse;

public class TextItem extends AuthResponse  implements PayloadProvider {

    public String text;

    public TextItem(boolean flag, int hmac) {
        super(flag, hmac);
    }


    /**
     * Returns the account field inherited from AuthResponse; this class declares no field of its
     * own.
     */
    @Override
    public Account getPayload() {
        return account;
    }
}
