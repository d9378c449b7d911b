/*
 * Dialog with no title bar and a transparent window background, set up once in the constructor. It
 * keeps the window's layout attributes in a field so subclasses can change them, and sets full
 * opacity, wrap-content height and centered gravity.
 */
package oms.mmc.liba_base.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

public class CenterDialog extends Dialog {

    protected WindowManager.LayoutParams layoutParams;

    public CenterDialog(Context context) {
        super(context);
        setupWindow(context);
    }

    private void setupWindow(Context context) {
        // The no-title feature must be requested before any content is set, which is why it runs
        // from the constructor.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Window window = getWindow();
        layoutParams = window.getAttributes();
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);

        if (null != layoutParams) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.CENTER;
        }
    }
}
