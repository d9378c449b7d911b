/*
 * Serves a RecyclerView whose rows can belong to several data classes. register pairs a class with
 * an ItemBinder, and that pair's position in two parallel lists is the view type. getItemViewType
 * maps each item's class to it, and creating and binding rows go to the binder at that position. A
 * class with no registered binder, exact or as a supertype, makes getItemViewType throw.
 */
package oms.mmc.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.adapter.ItemBinder;
import oms.mmc.holder.ItemViewHolder;
import oms.mmc.multitype.TypePool;

/**
 * 多类型列表：按数据的类选出注册的 {@link ItemBinder} 来创建和绑定条目。
 * 列表按引用保存，调用方改动后自行 notify。
 */
public class ItemListAdapter<T> extends RecyclerView.Adapter<ItemViewHolder> implements TypePool {

    private final List<T> items;
    /**
     * Parallel to providers: entry i of each list belongs together, and i is the view type.
     */
    private final ArrayList<Class<?>> contents = new ArrayList<>();
    private final ArrayList<ItemBinder> providers = new ArrayList<>();

    public ItemListAdapter(List<T> items) {
        this.items = items;
    }

    @Override
    public void register(Class<?> clazz, ItemBinder binder) {
        int index = contents.indexOf(clazz);
        if (index >= 0) {
            // Registering a class again swaps its binder in place, keeping its index and so its
            // view type.
            providers.set(index, binder);
        } else {
            contents.add(clazz);
            providers.add(binder);
        }
    }

    @Override
    public int indexOf(Class<?> clazz) {
        int index = contents.indexOf(clazz);
        if (index >= 0) {
            return index;
        }
        // Without an exact match the first registered supertype wins. E.g. with only Object and
        // CharSequence registered in that order, a String item uses Object's binder.
        for (int i = 0; i < contents.size(); i++) {
            if (contents.get(i).isAssignableFrom(clazz)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public ItemBinder getProviderByIndex(int index) {
        return providers.get(index);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <B extends ItemBinder> B getProviderByClass(Class<?> clazz) {
        // An unregistered class gives -1, and ArrayList.get then throws an
        // IndexOutOfBoundsException.
        return (B) getProviderByIndex(indexOf(clazz));
    }

    @Override
    public ArrayList<ItemBinder> getProviders() {
        return providers;
    }

    @Override
    public ArrayList<Class<?>> getContents() {
        return contents;
    }

    @Override
    public void onDestroy() {
        contents.clear();
        providers.clear();
    }

    @Override
    public int getItemViewType(int position) {
        Class<?> clazz = items.get(position).getClass();
        int index = indexOf(clazz);
        if (index < 0) {
            throw new IllegalStateException("No ItemBinder registered for " + clazz.getName());
        }
        return index;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return getProviderByIndex(viewType).createViewHolder(LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        // Uses the holder's view type, fixed when the holder was created, instead of resolving the
        // item's class again.
        getProviderByIndex(holder.getItemViewType()).bindViewHolder(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        for (ItemBinder binder : providers) {
            binder.onAttachedToRecyclerView(recyclerView);
        }
    }
}
