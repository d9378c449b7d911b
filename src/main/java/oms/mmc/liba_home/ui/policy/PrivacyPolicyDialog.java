/*
 * Privacy consent dialog that the user can leave only through its own buttons. bindViews wires two
 * link views, which open the user agreement and privacy policy pages, plus the cancel and agree
 * buttons, all to onClick. Agree stores a preference flag before dismissing; cancel dismisses
 * without storing it.
 */
package oms.mmc.liba_home.ui.policy;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.annotation.Nullable;

import oms.mmc.liba_base.ui.BaseDialogFragment;
import oms.mmc.liba_home.R;
import oms.mmc.liba_home.ui.mine.PolicyContentActivity;
import oms.mmc.util.PrefUtils;

public class PrivacyPolicyDialog extends BaseDialogFragment implements View.OnClickListener {

    @Override
    public void initViews() {

    }

    @Override
    public void bindViews(BaseDialogFragment.ViewFinder finder, BaseDialogFragment fragment) {
        finder.findView(R.id.policy_look1).setOnClickListener(this);
        finder.findView(R.id.policy_look3).setOnClickListener(this);

        finder.findView(R.id.policy_cancel).setOnClickListener(this);
        finder.findView(R.id.policy_agree).setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment_privacy_policy;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs after the dialog exists, so getDialog() can be used here to style its
        // window.
        Window window = getDialog().getWindow();
        if (null != window) {
            // A transparent window shows only the layout's own background.
            Drawable drawable = new ColorDrawable(Color.TRANSPARENT);
            window.setBackgroundDrawable(drawable);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Dialog dialog = getDialog();
        if (null != dialog) {
            // Turning off both back-key cancel and outside-touch cancel leaves the cancel and
            // agree buttons as the only ways to close it.
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.policy_look1) {
            PolicyContentActivity.launcher.openUserAgreement(getContext());
        } else if (v.getId() == R.id.policy_cancel) {
            dismiss();
        } else if (v.getId() == R.id.policy_agree) {
            // The flag is written only on agree. Cancel leaves whatever value the preference
            // already held.
            PrefUtils.put(getActivity(), "isAgreedPrivacyPolicy", true);
            dismiss();
        } else if (v.getId() == R.id.policy_look3) {
            PolicyContentActivity.launcher.openPrivacyPolicy(getContext());
        }
    }
}
