/*
 * Gives callers the shared PermissionRequesterImpl singleton through the PermissionRequester
 * interface.
 */
package permission;

import permission.api.PermissionRequester;
import permission.impl.PermissionRequesterImpl;

public class PermissionManager {
    public static PermissionRequester getRequester() {
        return PermissionRequesterImpl.getInstance();
    }
}
