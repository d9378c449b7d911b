/*
 * Returns a header view for a position in a RecyclerView and exposes an invalidate call.
 */
package oms.mmc.decoration.stick;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public interface HeaderProvider {
    View getHeader(RecyclerView parent, int position);
    void invalidate();
}
