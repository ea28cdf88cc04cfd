package sdk.common.component.service;

import android.content.Context;

/**
 * Holds the context set by its creator; keeps the application context only.
 */
public class ContextServiceBase implements ContextService {
    private Context context;

    public void setContext(Context context) {
        this.context = context == null ? null : context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public Context getContext() {
        return context;
    }
}
