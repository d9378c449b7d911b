/*
 * Sends launch-page events to AppTools under the single event id mmc_launch_page, with each
 * Event's message as the label, passing the application context rather than the caller's context.
 */
package com.velviria.core.share.util;

import android.content.Context;

import oms.mmc.tools.AppTools;

public class LaunchMobEventUtil {

    public static void logEvent(Context context, Event event) {
        AppTools.onEvent(context.getApplicationContext(), "mmc_launch_page", event.getMsg());
    }

    /**
     * 事件日志枚举
     */
    public enum Event {
        SHOW_LAUNCH_IMAGE("展示启动图"),
        ONCLICK_LAUNCH_IMAGE("点击启动图"),
        SHOW_DIALOG_IMAGE("展示弹窗"),
        ONCLICK_DIALOG_IMAGE("点击弹窗");

        private String mMsg;

        Event(String msg) {
            this.mMsg = msg;
        }

        public String getMsg() {
            return mMsg;
        }
    }
}
