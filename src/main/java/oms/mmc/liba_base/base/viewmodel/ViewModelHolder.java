package oms.mmc.liba_base.base.viewmodel;

import android.util.SparseArray;

import androidx.lifecycle.o;

/**
 * Pairs an owner with an int-keyed SparseArray of states that starts empty.
 */
public class ViewModelHolder {
    private SparseArray<Object> states;
    private o owner;

    public ViewModelHolder(o owner) {
        states = new SparseArray<>();
        this.owner = owner;
    }

    public SparseArray getStates() {
        return states;
    }

    public o getOwner() {
        return owner;
    }
}
