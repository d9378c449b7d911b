/*
 * Holds the variable id that BaseDataBindingImpl.setVariable checks for.
 */
package oms.mmc.liba_base;

/**
 * 数据绑定变量的id
 *
 */

public class LayoutIds {

    public static final int BASE_DATA_BINDING_LAYOUT = 1;

}
