/*
 * BaseViewModel subclass whose static block and constructor each construct objects without storing
 * them; it declares no fields or methods.
 */
package oms.mmc.liba_base.base.viewmodel;

import androidx.databinding.ObservableBoolean;

import java.util.ArrayList;

import oms.mmc.liba_base.livedata.StickyLiveData;

public class SharedViewModel extends BaseViewModel {

    static {
        new ArrayList<>();
        new ObservableBoolean();
    }

    public SharedViewModel() {
        new StickyLiveData<>();
    }

}
