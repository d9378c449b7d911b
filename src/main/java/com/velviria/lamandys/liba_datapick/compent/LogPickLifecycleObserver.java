/*
 * One-method hook interface, with no arguments and no result.
 */
package com.velviria.lamandys.liba_datapick.compent;

/**
 * 实现它的 Activity 创建时开始一次采集会话并调用 {@link #startAppLogPick()}，销毁时结束会话。
 */
public interface LogPickLifecycleObserver {

    void startAppLogPick();
}
