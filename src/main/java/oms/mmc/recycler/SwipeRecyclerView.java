/*
 * LinearLayout subclass that only forwards the two XML-inflation constructors and adds no
 * behavior, so it is usable only from layout XML.
 */
package oms.mmc.recycler;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SwipeRecyclerView extends LinearLayout {
    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    public SwipeRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    
}
