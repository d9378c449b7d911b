/*
 * Drives the home screen's startup: it queues consent dialogs the user has not yet accepted and
 * asks for runtime permissions through a helper passed in by the activity. Both consent flags are
 * read from preferences with false as the default, so on a fresh install both dialogs are queued.
 */
package oms.mmc.liba_home.presenter

import android.Manifest
import oms.mmc.liba_home.ui.HomeAlertDialogControl
import oms.mmc.liba_home.ui.activity.HomeActivity
import oms.mmc.liba_home.ui.policy.PrivacyPolicyDialog
import oms.mmc.liba_service.ServiceManager
import oms.mmc.permissionshelper.PermissionsHelper
import oms.mmc.permissionshelper.PermissionsListener
import oms.mmc.util.PreferenceUtil

class HomePresenter(private val activity: HomeActivity) {
  private val alertDialogControl = HomeAlertDialogControl()

  fun showStartupDialogs() {
    val isAgreedYoungPeople = PreferenceUtil.get(activity, "isAgreedYoungPeople", false) as Boolean
    if (!isAgreedYoungPeople) {
      // The first dialog is queued only when the login service exists and returns a dialog;
      // otherwise this step is skipped without notice.
      val youngPeopleDialog = ServiceManager.getInstance().loginService?.getYoungPeopleDialog()
      if (youngPeopleDialog != null) {
        alertDialogControl.addDialog(activity, youngPeopleDialog, 1)
      }
    }

    val isAgreedPrivacyPolicy = PreferenceUtil.get(activity, "isAgreedPrivacyPolicy", false) as Boolean
    if (!isAgreedPrivacyPolicy) {
      val privacyPolicyDialog = PrivacyPolicyDialog()
      // Back cannot dismiss the privacy dialog, so the user has to answer it through the dialog
      // itself.
      privacyPolicyDialog.setBackDismissEnabled(false)
      alertDialogControl.addDialog(activity, privacyPolicyDialog, 2)
    }
  }

  fun requestPermissions(helper: PermissionsHelper?) {
    // A null helper turns every step into a no-op, so no permission request is made.
    helper?.setPermissionsListener(HomePermissionListener())
    helper?.setActivity(activity)
    helper?.requestPermissions(
      activity, 100, null, Manifest.permission.CAMERA,
      Manifest.permission.READ_PHONE_STATE,
      Manifest.permission.WRITE_EXTERNAL_STORAGE
    )
  }
  class HomePermissionListener : PermissionsListener {
    override fun onGranted() {
    }

    override fun onDenied(deniedPermissions: Array<String>) {
    }
  }
}
