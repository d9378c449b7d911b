/*
 * Reports a RecyclerView's layout orientation as an int and whether its layout runs reversed.
 */
package oms.mmc.decoration.stick;

import androidx.recyclerview.widget.RecyclerView;

public interface OrientationProvider {
    int getOrientation(RecyclerView recyclerView);

    boolean isReverseLayout(RecyclerView recyclerView);
}
