/*
 * RecyclerView subclass that only forwards the two XML-inflation constructors to RecyclerView and
 * adds no behavior of its own, so it can be declared in layouts wherever a plain RecyclerView
 * would go.
 */
package oms.mmc.recycler;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class MMCBaseRecyclerView extends RecyclerView {
    public MMCBaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
    
    public MMCBaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    

}
