/*
 * Abstract binder that pairs an item type C with a holder type V: subclasses build the holder from
 * an inflater and parent, then fill it for each item and position.
 */
package oms.mmc.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import oms.mmc.holder.ItemViewHolder;

/**
 * 处理实体类的绑定
 *
 */

public abstract class ItemBinder<C, V extends ItemViewHolder> {

    public abstract V createViewHolder(LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewHolder(V holder, C item, int position);

    /**
     * Empty by default, so subclasses override it only when they need the RecyclerView.
     */
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
    }

}
