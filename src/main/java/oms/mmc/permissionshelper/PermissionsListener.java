/*
 * Receives the outcome of a PermissionsHelper request: onGranted when all are held, otherwise
 * onDenied with the refused names.
 */
package oms.mmc.permissionshelper;

public interface PermissionsListener {

    void onGranted();

    void onDenied(String[] deniedPermissions);
}
