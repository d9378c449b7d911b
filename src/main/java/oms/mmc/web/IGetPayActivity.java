/*
 * An implementer names the Activity class that a payment opens, and the caller starts it.
 */
package oms.mmc.web;

/**
 * 网页中的支付链接打开的支付页面
 */
public interface IGetPayActivity {

    Class<?> getPayActClass();
}
