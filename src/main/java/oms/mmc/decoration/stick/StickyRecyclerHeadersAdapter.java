/*
 * Adapter contract for sticky headers: a long header id for each position, creation and binding of
 * header holders, and an item count.
 */
package oms.mmc.decoration.stick;

import android.view.ViewGroup;

import oms.mmc.holder.ItemViewHolder;

public interface StickyRecyclerHeadersAdapter<VH extends ItemViewHolder> {

    long getHeaderId(int position);

    VH onCreateHeaderViewHolder(ViewGroup parent);

    void onBindHeaderViewHolder(VH holder, int position);

    int getItemCount();

}
