package app.container;

import sdk.common.component.core.ComponentFactory;
import sdk.common.component.service.ContextServiceBase;

/**
 * Context service implementation; the context itself is set by its creator after construction.
 */
public class ContextModule extends ContextServiceBase {
    /**
     * The factory argument is accepted but not used.
     */
    public ContextModule(ComponentFactory factory) {
        super();
    }
}
