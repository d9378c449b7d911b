/*
 * Abstract RecyclerView.ViewHolder base that passes its item view straight to the superclass
 * constructor.
 */
package oms.mmc.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class ItemViewHolder<T> extends RecyclerView.ViewHolder {

    public ItemViewHolder(View itemView) {
        super(itemView);
    }

}
