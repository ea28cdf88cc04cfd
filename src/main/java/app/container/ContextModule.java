/*
 * Adapts ContextServiceBase for the default ContextService component that DefaultComponents
 * builds.
 */
package app.container;

import sdk.base.service.registry.ServiceFactory;
import sdk.common.component.service.ContextServiceBase;

public class ContextModule extends ContextServiceBase {
    public ContextModule(ServiceFactory factory) {
        super();
    }
}
