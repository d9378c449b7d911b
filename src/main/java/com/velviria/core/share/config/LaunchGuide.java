/*
 * One launch guide record: date and hour windows in epoch seconds, display duration, image URL,
 * click action and guide type.
 */
package com.velviria.core.share.config;

/**
 * 开机画面的对象
 */
public class LaunchGuide {
    public long beginTime;
    public long endTime;
    public int showTime; // 显示时间
    public String imgUrl; // 图片url
    public int action;
    public String actionContent;
    public int guideType;// 1 启动图、2 开机弹窗

    public long hourBeginTime;
    public long hourEndTime;

}
