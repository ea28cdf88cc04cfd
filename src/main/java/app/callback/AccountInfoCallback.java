package app.callback;

import app.model.base.RequestCallback;
import app.model.base.TextItem;

/**
 * Hears the account-info request: the item carries the account read, or the error's name.
 */
public interface AccountInfoCallback extends RequestCallback<TextItem> {
}
