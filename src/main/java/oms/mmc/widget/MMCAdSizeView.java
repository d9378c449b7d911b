/*
 * An empty FrameLayout that can sit in a layout and receive the same resume, pause and destroy
 * calls a banner would; all of them do nothing.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the maker's ad-size strip (no ad service is linked): an empty view that
 * shows no ad; the lifecycle calls have nothing to pause or release.
 */
public class MMCAdSizeView extends FrameLayout {

    public MMCAdSizeView(Context context) {
        this(context, null);
    }

    public MMCAdSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }
}
