/*
 * A plain LinearLayout with the constructors needed to create it from code and from XML; it adds
 * no children or behavior of its own.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The page's bottom bar; a screen that shows it (requestBottomView) adds its own views.
 */
public class MMCBottomBarView extends LinearLayout {

    public MMCBottomBarView(Context context) {
        this(context, null);
    }

    public MMCBottomBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
