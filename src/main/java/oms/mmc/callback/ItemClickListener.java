/*
 * Callback that receives the clicked item view, its typed item and its position.
 */
package oms.mmc.callback;

import android.view.View;

public interface ItemClickListener<T> {
    void onItemClick(View itemView, T item, int position);
}
