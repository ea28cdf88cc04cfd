/*
 * Plain pair of a permission name and its optional reminder text.
 */
package permission.model;

public class PermissionTip {
    /**
     * 权限ID
     */
    public String permissionName;

    /***
     * 需要显示的权限申请文案
     */
    public String tips;
}
