/*
 * Contract for a registry that pairs item classes with ItemBinder instances, looked up by class or
 * by position, with a teardown call.
 */
package oms.mmc.multitype;

import java.util.ArrayList;

import oms.mmc.adapter.ItemBinder;

public interface TypePool {
    void register(Class<?> clazz, ItemBinder binder);

    int indexOf(Class<?> clazz);

    ItemBinder getProviderByIndex(int index);

    <T extends ItemBinder> T getProviderByClass(Class<?> clazz);

    ArrayList<ItemBinder> getProviders();

    ArrayList<Class<?>> getContents();

    void onDestroy();
}
