/*
 * Abstract ViewDataBinding base that forwards the component, root view and local field count to
 * the superclass.
 */
package oms.mmc.liba_base.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class BaseDataBinding extends ViewDataBinding {
    protected BaseDataBinding(Object bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }
}
