/*
 * Pairs a LifecycleOwner with a SparseArray of state objects keyed by int. The array starts empty
 * in the constructor, and getStates returns that same array.
 */
package oms.mmc.liba_base.base.viewmodel;

import android.util.SparseArray;

import androidx.lifecycle.LifecycleOwner;

public class ViewModelHolder {
    private SparseArray<Object> states;
    private LifecycleOwner owner;

    public ViewModelHolder(LifecycleOwner owner) {
        states = new SparseArray<>();
        this.owner = owner;
    }

    public SparseArray getStates() {
        return states;
    }

    public LifecycleOwner getOwner() {
        return owner;
    }
}
