// Stand-in for the data-binding runtime's mapper base (androidx.databinding.DataBinderMapper;
// databinding-runtime is not served): maps a layout id to its generated binding.
package androidx.databinding;

import android.view.View;

import java.util.List;

/**
 * The library also declares getLayoutId and convertBrIdToString, absent here.
 */
public abstract class DataBinderMapper {
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] view, int layoutId);

    /** The mappers of the libraries this module depends on. */
    public abstract List<DataBinderMapper> collectDependencies();
}
