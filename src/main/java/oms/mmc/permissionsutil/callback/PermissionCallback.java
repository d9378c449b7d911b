/*
 * Receives a permission request's outcome: the denied permissions, or that all were granted.
 */
package oms.mmc.permissionsutil.callback;

import java.util.List;

public interface PermissionCallback {

    void onDenied(List<String> deniedPermissions);

    void onGranted();

}
