/*
 * Listener for the cancel and ok buttons of a denied-permission dialog.
 */
package oms.mmc.permissionsutil.dialog;

public interface DeniedDialog$OnDialogClickListener {
    void onClickCancel();
    
    void onClickOk();
}
