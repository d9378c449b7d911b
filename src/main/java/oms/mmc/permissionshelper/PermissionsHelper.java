/*
 * Checks a set of runtime permissions and reports the outcome once through PermissionsListener.
 * requestPermissions keeps only those not yet granted, records their request code and list as
 * pending, and asks either directly or after a rationale dialog. handleRequestPermissionsResult
 * matches the code against the pending one, clears it and reports either a grant or the denied
 * names. Only one request is tracked at a time, so a newer request replaces the pending one.
 */
package oms.mmc.permissionshelper;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks for runtime permissions and tells the listener whether all were granted. On a
 * FragmentActivity the request goes through a small fragment of its own, so the result comes back
 * here without the host forwarding it; any other Activity must forward its
 * onRequestPermissionsResult to {@link #handleRequestPermissionsResult}.
 */
public class PermissionsHelper {

    private static final String FRAGMENT_TAG = "oms.mmc.permissionshelper.request";

    private PermissionsListener listener;
    private Activity activity;
    /**
     * -1 means nothing is pending. It is reset after each handled result, so a repeated delivery
     * of the same result is ignored.
     */
    private int pendingRequestCode = -1;
    /**
     * The permissions last asked for, used to name the denied ones when a result comes back empty.
     */
    private String[] pendingPermissions = new String[0];

    public void setPermissionsListener(PermissionsListener listener) {
        this.listener = listener;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param target    the Activity or Fragment that asks; used when no Activity was set
     * @param rationale shown before asking again for a permission the user has refused
     */
    public void requestPermissions(Object target, int requestCode, String[] rationale, String... permissions) {
        Activity act = activity;
        // A set Activity wins over the target. A Fragment that is not attached yields null, and
        // the call returns without any callback.
        if (act == null && target instanceof Activity) {
            act = (Activity) target;
        } else if (act == null && target instanceof Fragment) {
            act = ((Fragment) target).getActivity();
        }
        if (act == null) {
            return;
        }
        final List<String> missing = new ArrayList<>();
        boolean showRationale = false;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(act, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
                // The rationale is shown if at least one missing permission warrants it.
                showRationale |= ActivityCompat.shouldShowRequestPermissionRationale(act, permission);
            }
        }
        // With everything already granted, the listener is told at once; no request is made and no
        // pending state is recorded.
        if (missing.isEmpty()) {
            if (listener != null) {
                listener.onGranted();
            }
            return;
        }
        final String[] asked = missing.toArray(new String[0]);
        pendingRequestCode = requestCode;
        pendingPermissions = asked;
        // A non-empty rationale array is joined with one line per entry.
        if (showRationale && rationale != null && rationale.length > 0) {
            final Activity host = act;
            // Cancel feeds an empty result through handleRequestPermissionsResult, which then
            // reports every permission in asked as denied; OK asks as usual.
            new AlertDialog.Builder(act)
                    .setMessage(TextUtils.join("\n", rationale))
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> ask(host, requestCode, asked))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) ->
                            handleRequestPermissionsResult(requestCode, new String[0], new int[0]))
                    .setCancelable(false)
                    .show();
        } else {
            ask(act, requestCode, asked);
        }
    }

    private void ask(Activity act, int requestCode, String[] permissions) {
        if (act instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) act).getSupportFragmentManager();
            RequestFragment fragment = (RequestFragment) fm.findFragmentByTag(FRAGMENT_TAG);
            // The fragment is found by tag and reused, so repeated requests add only one.
            // Committing now attaches it before requestPermissions is called on it, which a
            // detached fragment cannot do.
            if (fragment == null) {
                fragment = new RequestFragment();
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitNowAllowingStateLoss();
            }
            // Pointed at this helper on every request, so the result goes to the helper that asked
            // last.
            fragment.helper = this;
            fragment.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(act, permissions, requestCode);
        }
    }

    /** Passes the result of this helper's request to the listener; other request codes are ignored. */
    public void handleRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != pendingRequestCode) {
            return;
        }
        pendingRequestCode = -1;
        List<String> denied = new ArrayList<>();
        // For example, cancelling a request for CAMERA and RECORD_AUDIO arrives as empty arrays,
        // so both pending names are reported denied.
        if (grantResults.length == 0) {
            // A cancelled request comes back with no results.
            permissions = pendingPermissions;
        }
        for (int i = 0; i < permissions.length; i++) {
            // A permission with no matching grant entry counts as denied, so a short grantResults
            // array never reports a grant.
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        // Pending state is already cleared here, so the result is consumed even when no listener
        // is set.
        if (listener == null) {
            return;
        }
        if (denied.isEmpty()) {
            listener.onGranted();
        } else {
            listener.onDenied(denied.toArray(new String[0]));
        }
    }

    /** Receives the permission result for the helper that asked. */
    public static class RequestFragment extends Fragment {

        /**
         * Package-visible and not saved with the fragment; ask sets it before each request.
         */
        PermissionsHelper helper;

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            if (helper != null) {
                helper.handleRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }
}
