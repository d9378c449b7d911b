/*
 * Records analytics events for push clicks and push displays. Both public methods log one base
 * event and then share reportDeviceInfo, which adds up to three device events: brand, model and
 * SDK level. Each of those goes under a key prefixed with "sy_" when the push came through the
 * system channel. A final event under a fixed key names the channel type, so every call produces
 * four or five events.
 */
package com.velviria.push.core.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import oms.mmc.tools.AppTools;

/**
 * 推送统计工具类。
 * <p>
 * 功能：
 * 1. 上报推送点击和展示事件。
 * 2. 收集并上报设备信息（品牌、型号、SDK版本），便于数据分析。
 */
public class PushStatistics {

    /**
     * 上报推送点击事件，并同步上传设备端信息。
     *
     * @param context       应用上下文，用于统计上报
     * @param isSystemChannel 是否为系统推送渠道（true:系统渠道，false：普通渠道）
     */
    public static void reportPushClick(Context context, boolean isSystemChannel) {
        // 统计点击事件
        AppTools.onEvent(context, "base_push_click");
        // 上报设备信息
        reportDeviceInfo(context, isSystemChannel);
    }

    /**
     * 上报设备信息（品牌、型号、SDK版本），便于后台分析不同设备兼容情况。
     *
     * @param context       应用上下文
     * @param isSystemChannel 是否为系统推送渠道
     */
    private static void reportDeviceInfo(Context context, boolean isSystemChannel) {
        // 设备品牌（如HUAWEI、xiaomi等）
        String brand = Build.BRAND;
        // 设备型号（如ELE-AL00、ONEPLUS A3000等）
        String model = Build.MODEL;
        // SDK版本号（如28表示Android 9.0，29表示Android 10.0）
        String sdkVersion = "" + Build.VERSION.SDK_INT;

        // 上报品牌信息
        if (!TextUtils.isEmpty(brand)) {
            // 根据是否为系统渠道，使用不同的统计key
            String brandKey = (isSystemChannel ? "sy_" : "") + "base_push_brand";
            // With isSystemChannel true the key becomes "sy_base_push_brand"; with false it stays
            // "base_push_brand".
            AppTools.onEvent(context, brandKey, brand);
        }

        // 上报型号信息
        if (!TextUtils.isEmpty(model)) {
            String modelKey = (isSystemChannel ? "sy_" : "") + "base_push_model";
            AppTools.onEvent(context, modelKey, model);
        }

        // 上报SDK版本信息
        if (!TextUtils.isEmpty(sdkVersion)) {
            // sdkVersion comes from concatenating an int, so it is never empty and this event is
            // always sent.
            String sdkKey = (isSystemChannel ? "sy_" : "") + "base_push_system";
            AppTools.onEvent(context, sdkKey, sdkVersion);
        }

        // 上报推送渠道类型（系统/普通）
        String pushTypeKey = "base_push_system_push";
        // This key has no "sy_" prefix, so both channels report under the same key and are told
        // apart only by this value.
        String pushTypeValue = isSystemChannel ? "系统渠道" : "正常渠道";
        AppTools.onEvent(context, pushTypeKey, pushTypeValue);
    }

    /**
     * 上报推送展示事件，并同步上传设备端信息。
     *
     * @param context       应用上下文
     * @param isSystemChannel 是否为系统推送渠道
     */
    public static void reportPushShow(Context context, boolean isSystemChannel) {
        // 统计展示事件
        AppTools.onEvent(context, "base_push_show");
        // 上报设备信息
        reportDeviceInfo(context, isSystemChannel);
    }
}
