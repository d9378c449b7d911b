// Part of the SmartRefreshLayout 1.x stand-in: the text strip shared by ClassicsHeader and ClassicsFooter.
package com.scwang.smartrefresh.layout.internal;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public abstract class ClassicsLabel extends TextView {
    protected ClassicsLabel(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        setTextColor(0xFF666666);
        setMinHeight((int) (60 * getResources().getDisplayMetrics().density));
    }

    /**
     * Returns the text view itself. The library's classic header and footer are layouts holding an
     * arrow, a progress image and the title text.
     */
    public View getView() {
        return this;
    }

    /** Sets the background colour from a colour resource. */
    public ClassicsLabel setPrimaryColorId(int colorId) {
        setBackgroundColor(getResources().getColor(colorId));
        return this;
    }

    public void onStateChanged(RefreshState state) {
        String label = labelFor(state);
        if (label != null) setText(label);
    }

    protected abstract String labelFor(RefreshState state);
}
