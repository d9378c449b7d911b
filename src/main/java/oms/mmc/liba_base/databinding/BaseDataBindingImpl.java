/*
 * Binding for base_data_binding_layout, whose root FrameLayout is its only view. The public
 * constructor has mapBindings collect one view from the root. The private constructor keeps that
 * view, clears its tag and queues a rebind. Binding state lives in a dirty-flag word:
 * invalidateAll sets it, hasPendingBindings tests it, and executeBindings clears it without
 * binding anything else. setVariable accepts only the LayoutIds id.
 */
package oms.mmc.liba_base.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import oms.mmc.liba_base.LayoutIds;

public class BaseDataBindingImpl extends BaseDataBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    // views
    private final FrameLayout rootLayout;

    public BaseDataBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private BaseDataBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        // mapBindings was asked for one view, so index 0 holds the root FrameLayout.
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs last, so the rebind is requested only after the root view and its tag are set up.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 marks a pending rebind; hasPendingBindings() reports true while any flag is set.
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears every flag, so hasPendingBindings() reports false until invalidateAll() runs again.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        // A matching value must be a LifecycleOwner or the cast throws. Any other id returns
        // false, so the caller can tell that the variable was not taken.
        if (LayoutIds.BASE_DATA_BINDING_LAYOUT == variableId) {
            setLifecycleOwner((LifecycleOwner) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
        //not support
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int sub) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
}
