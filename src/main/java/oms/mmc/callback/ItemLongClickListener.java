/*
 * Long-press callback that receives the view, its typed item and its position.
 */
package oms.mmc.callback;

import android.view.View;

public interface ItemLongClickListener<T> {
    void onItemLongClick(View view, T item, int position);
}
