/*
 * Exposes a public Account field through PayloadProvider's getPayload, and subclasses construct it
 * with a false flag and a zero value.
 */
package app.model.base;

import i.g.a.c.model.PayloadProvider;
import app.account.Account;
import app.response.BaseItem;

public class ModelBase extends BaseItem implements PayloadProvider {

    public Account payload;

    @Override
    public Account getPayload() {
        return payload;
    }

    protected ModelBase() {
        super(false, 0);
    }
}
