// Stand-in for HiPermission's PermissionCallback: the outcome of a permission check.
package me.weyye.hipermission;

public interface PermissionCallback {

    /** The request ended without every permission granted. */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}
