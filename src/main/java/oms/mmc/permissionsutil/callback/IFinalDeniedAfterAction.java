/*
 * Callback run with the permissions that remain denied after a final refusal.
 */
package oms.mmc.permissionsutil.callback;

import java.util.List;

/**
 * 被拒绝后续操作
 */

public interface IFinalDeniedAfterAction {
    void onFinalDeniedAfter(List<String> deniedPermissions);
}
