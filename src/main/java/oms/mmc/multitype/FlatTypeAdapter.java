/*
 * Contract that maps a nested item to a flat item and to the class chosen for it.
 */
package oms.mmc.multitype;

/**
 * 用来把拥有嵌套类型的数据变为扁平数据
 */
public interface FlatTypeAdapter {
    Class onFlattenClass(Object item);

    Object onFlattenItem(Object item);
}
