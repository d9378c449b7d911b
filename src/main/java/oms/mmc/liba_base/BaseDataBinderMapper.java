/*
 * Maps a layout resource id to this module's single data-binding class. The static table turns
 * R.layout.base_data_binding_layout into a local code. The single-view lookup checks that root
 * view's tag and builds a BaseDataBindingImpl, and any other layout id yields null.
 * collectDependencies hands the data-binding runtime the base adapters mapper so that it is
 * searched too.
 */
package oms.mmc.liba_base;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import oms.mmc.liba_base.databinding.BaseDataBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class BaseDataBinderMapper extends DataBinderMapper {
    private static final int LAYOUT_BASE_DATA_BINDING_LAYOUT = 1;

    private static final SparseIntArray layoutIds = new SparseIntArray(1);

    static {
        layoutIds.put(R.layout.base_data_binding_layout, LAYOUT_BASE_DATA_BINDING_LAYOUT);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get returns 0 for an id it does not hold, so the > 0 test separates this
        // module's layout from every other layout.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch (localizedLayoutId) {
                case LAYOUT_BASE_DATA_BINDING_LAYOUT:
                    // Only this exact tag string builds the binding; any other non-null tag throws
                    // rather than falling through to null.
                    if ("layout/base_data_binding_layout_0".equals(tag)) {
                        return new BaseDataBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for base_data_binding_layout is invalid. Received: " + tag);
            }
        }
        // Null tells the caller that this mapper does not own the layout.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(
            DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty array returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        // For a known layout whose first view has a tag, this still returns null, because no
        // multi-view layout is mapped here.
        return null;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

}
