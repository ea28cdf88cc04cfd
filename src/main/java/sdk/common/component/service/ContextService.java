package sdk.common.component.service;

import android.content.Context;

/**
 * The application context, for services that need one.
 */
public interface ContextService {
    Context getContext();
}
