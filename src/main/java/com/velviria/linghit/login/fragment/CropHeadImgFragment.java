/*
 * Builds its screen in code: an image filling the space above a confirm button. While the view is
 * being created, it decodes the file named by the "ext_uri" argument, cuts out the centred square
 * and keeps it in the bitmap field. The confirm button saves that square and finishes the activity
 * with either the saved path or a cancel result.
 */
package com.velviria.linghit.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.velviria.linghit.login.R;
import com.velviria.linghit.login.base.BaseLoginFragment;
import com.velviria.linghit.login.helper.LoginUtils;

import java.io.File;

/**
 * Crops the picture at "ext_uri" (a file path) to its centred square; the confirm button returns
 * RESULT_OK with "ext_uri" set to the cropped file's path.
 */
public class CropHeadImgFragment extends BaseLoginFragment {
    /**
     * Stays null when there is no argument, no file, or a failed decode, and onConfirm then
     * cancels.
     */
    private Bitmap bitmap;

    @Override
    public View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(inflater.getContext());
        String path = getArguments() == null ? null : getArguments().getString("ext_uri");
        // A missing argument or file leaves the image blank instead of failing.
        if (path != null && new File(path).exists()) {
            Bitmap source = LoginUtils.decodeSampledBitmap(new File(path));
            if (source != null) {
                // For a 400x300 source, side is 300 and the offsets are (50, 0), so the crop spans
                // x 50 to 349 and the full height.
                int side = Math.min(source.getWidth(), source.getHeight());
                bitmap = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
                image.setImageBitmap(bitmap);
            }
        }
        // A height of 0 with weight 1 lets the image take all the space the button leaves.
        layout.addView(image, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        Button confirm = new Button(inflater.getContext());
        confirm.setText(R.string.linghit_login_crop_confirm);
        confirm.setOnClickListener(v -> onConfirm());
        layout.addView(confirm);
        return layout;
    }

    private void onConfirm() {
        // An empty path from saveBitmap is handled like a missing bitmap: a toast and
        // RESULT_CANCELED.
        String cropped = bitmap == null ? "" : LoginUtils.saveBitmap(bitmap);
        if (cropped.isEmpty()) {
            Toast.makeText(getActivity(), R.string.linghit_profile_change_head_noimg, Toast.LENGTH_SHORT).show();
            getActivity().setResult(Activity.RESULT_CANCELED);
        } else {
            getActivity().setResult(Activity.RESULT_OK, new Intent().putExtra("ext_uri", cropped));
        }
        getActivity().finish();
    }
}
