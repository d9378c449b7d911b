/*
 * Inflates a bar layout into itself and keeps its title, back and right views for callers. The
 * constructor loads the default layout, and setLayout can replace it later.
 */
package oms.mmc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import oms.mmc.R;

/**
 * The page's top bar: a left (back) button, a title and a right button. setLayout swaps in another
 * layout that holds the same three ids.
 */
public class MMCTopBarView extends LinearLayout {

    private TextView topTextView;
    private Button leftButton;
    private Button rightButton;

    public MMCTopBarView(Context context) {
        this(context, null);
    }

    public MMCTopBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayout(R.layout.oms_mmc_topbar_layout);
    }

    public void setLayout(int layoutRes) {
        // Clearing first stops the old layout's views from staying beside the new ones, since
        // inflate attaches to this view.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(layoutRes, this, true);
        // If a layout lacks one of these ids, that field stays null and its getter returns null.
        topTextView = findViewById(R.id.oms_mmc_top_title);
        leftButton = findViewById(R.id.oms_mmc_top_back);
        rightButton = findViewById(R.id.oms_mmc_top_right);
    }

    public TextView getTopTextView() {
        return topTextView;
    }

    public Button getLeftButton() {
        return leftButton;
    }

    public Button getRightButton() {
        return rightButton;
    }
}
